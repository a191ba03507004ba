package com.ct.ct10000.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ct.ct10000.activity.MainInfoTab;
import com.ct.ct10000.activity.MonthActivity;

/**
 * Horizontal pager: each child fills the dock and the children sit side by side. A horizontal
 * swipe moves to the next or previous page; a tap goes to the child. When a page becomes current
 * the dock tells its screen: MainInfoTab loads the page's menu (loadMenuPage) and MonthActivity
 * the month's bill (loadMonth), and each marks its tab (selectTab, highlightTab) unless the move
 * came from a tab click, whose handler has already marked it.
 */
public class ShortcutDock extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;

	/** Set by MainInfoTab's tab bar before snapToPage. */
	public boolean tabClicked;
	/** Set by MonthActivity's month tabs before snapToScreen. */
	public boolean fromClick;
	public int currentScreen;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastMotionX;
	private boolean dragging;

	public ShortcutDock(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			// a new size puts the current page in place at once
			scroller.forceFinished(true);
			scrollTo(currentScreen * width, 0);
		}
	}

	public void setDefaultPage(int page) {
		setToScreen(page);
	}

	/** Shows the page at once, without telling the screen. */
	public void setToScreen(int page) {
		currentScreen = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
	}

	public void snapToPage(int page) {
		snapToScreen(page);
	}

	/** Scrolls to the page and makes it current. */
	public void snapToScreen(int page) {
		currentScreen = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = currentScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		Context context = getContext();
		if (context instanceof MainInfoTab) {
			if (!tabClicked) {
				((MainInfoTab) context).selectTab(currentScreen);
			}
			tabClicked = false;
			((MainInfoTab) context).loadMenuPage(currentScreen);
		} else if (context instanceof MonthActivity) {
			if (!fromClick) {
				((MonthActivity) context).highlightTab(currentScreen);
			}
			fromClick = false;
			((MonthActivity) context).loadMonth(currentScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
				lastMotionX = ev.getX();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			lastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastMotionX - ev.getX()), 0);
			lastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getXVelocity();
			if (velocity > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
