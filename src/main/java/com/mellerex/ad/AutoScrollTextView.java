/*
 * A text view that draws its text on one line and, once clicked, scrolls it left by a fixed step
 * per frame. It wraps back to the start after the whole text has passed. onDraw keeps invalidating
 * itself while scrolling, so the loop runs as fast as the view redraws. onClick toggles the loop,
 * and the offset and flag survive state save and restore.
 */
package com.mellerex.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoScrollTextView extends TextView implements
		android.view.View.OnClickListener {
	
	private static String className = AutoScrollTextView.class.getSimpleName();

	private float scrollOrigin = 0.0F;

	private float leftPadding = 0.0F;

	private float scrollOffset = 0.0F;

	private float baselineY = 0.0F;

	private float textStartX = 0.0F;

	private float scrollLimit = 0.0F;

	private boolean isScrolling = false;

	private Paint textPaint = null;

	private CharSequence text = "";

	/**
	 * Pixels moved per frame. A 200-pixel-wide text takes 400 frames to scroll out before it
	 * wraps.
	 */
	private float scrollSpeed = 0.5F;
	
	private int textColor = Color.BLACK;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public void onClick(View view) {
		if (isScrolling) {
			isScrolling = false;
			invalidate();
			return;
		} else {
			isScrolling = true;
			invalidate();
		}
		
	}

	public void onDraw(Canvas canvas) {
		if (textPaint == null) {
			// first draw: a copy of the view's paint in this view's colour, its text on the first line
			textPaint = new Paint(getPaint());
			textPaint.setColor(textColor);
			// Text, baseline and width are captured on the first draw only. The baseline sits one
			// text size below the top padding.
			text = getText();
			baselineY = getPaddingTop() + getTextSize();
			scrollLimit = textPaint.measureText(text, 0, text.length());
		}
		canvas.drawText(text, 0, text.length(), textStartX - scrollOffset, baselineY, textPaint);
		if (isScrolling) {
			scrollOffset += scrollSpeed;

			if (scrollOffset > scrollLimit)
				scrollOffset = scrollOrigin;

			invalidate();
		}
	}

	public void onRestoreInstanceState(Parcelable state) {
		boolean restored;
		if (state instanceof AutoScrollTextView$SavedState) {
			AutoScrollTextView$SavedState savedState = (AutoScrollTextView$SavedState)state;
			super.onRestoreInstanceState(savedState.getSuperState());
			this.scrollOffset = savedState.scrollOffset;
			this.isScrolling = savedState.isScrolling;
			restored = true;
		} else {
			restored = false;
		}

		if (!restored)
			super.onRestoreInstanceState(state);
	}

	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		AutoScrollTextView$SavedState savedState = new AutoScrollTextView$SavedState(superState);
		savedState.scrollOffset = scrollOffset;
		savedState.isScrolling = isScrolling;
		return savedState;
	}

	/**
	 * Only stores the colour. It reaches the paint when the paint is created on the first draw.
	 */
	public void setTextColor(int color) {
		this.textColor = color;
	}
}
