/*
 * A banner layout that shows ads from a list fetched in the background and cycles through them on
 * a timer. The constructor reads device identifiers and XML attributes, then adds a placeholder
 * banner if the view starts visible. Window focus or setVisibility(VISIBLE) starts a Timer. Its
 * RefreshTask either calls requestFreshAd, which runs FreshAdThread, or advances adIndex and posts
 * AdSwitchTask to mainHandler. transitionTo animates the current container out, and the end
 * listeners post follow-up tasks that finish the swap. isRequesting, adList and the containers are
 * shared by the UI thread, the timer thread and the fetch thread.
 */
package com.mellerex.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Timer;

public class AdView extends RelativeLayout {
	/**
	 * Shared by every AdView. A positive height attribute on any instance replaces it, in pixels,
	 * for all later measuring and container layout.
	 */
	public static int adHeight = 48;

	/**
	 * The constructor copies these into each instance, so setDefaults only affects views built
	 * afterwards.
	 */
	private static String defaultSiteId;
	private static String defaultChannelId;
	private static String defaultSecretKey;
	private static int defaultAnimationMode;
	private static String defaultBrandText;
	private static Bitmap defaultImage;

	/**
	 * Every constructor writes these from the telephony service and Build. Because they are
	 * static, all instances see the values from the last one built.
	 */
	public static String deviceModel;
	public static String deviceId;
	public static String subscriberId;
	public static String deviceBrand;

	/**
	 * Created on the thread that runs the first constructor. Background tasks post their UI work
	 * through it.
	 */
	static Handler mainHandler;

	/**
	 * Ads from the last fetch. Null or empty means the next refresh tick fetches again instead of
	 * cycling.
	 */
	ArrayList adList;
	
	String adBrand;
	String siteId;
	String channelId;
	String secretKey;
	/**
	 * Position in adList of the ad to show next. RefreshTask wraps it back to 0 at the end of the
	 * list.
	 */
	int adIndex ;
	
	private int animationMode;
	private AnimationSet slideOutSet;
	AnimationSet slideInSet;
	AdBannerView nextContainer;
	/**
	 * Stored with the alpha byte forced to 0xFF.
	 */
	int backgroundColorArgb;
	AdBannerView currentContainer;
	int textColorArgb;
	/**
	 * requestFreshAd sets it, and FreshAdThread and transitionTo clear it, so only one fetch runs
	 * at a time.
	 */
	boolean isRequesting;
	/**
	 * Zero disables the timer. Otherwise it lies between 3000 and 600000.
	 */
	int refreshIntervalMs;
	private FlipAnimation flipAnimation;
	FlipAnimation flipInAnimation;
	private boolean isAttached;
	/**
	 * RefreshTask reads this on each tick, and ticks without focus do nothing.
	 */
	boolean isWindowFocused;
	/**
	 * When true, getVisibility reports GONE until a current container exists.
	 */
	private boolean goneWithoutAd;
	private Timer refreshTimer;
	/**
	 * Placeholder banner built by the constructor. disableFlip drops the reference.
	 */
	AdBannerView inlineContainer;
	private Context context;
	private String brandText;
	private Bitmap brandImage;

	static { 
		defaultSiteId = "YOUR_SITE_ID";
		defaultChannelId = "YOUR_CHANNEL_ID";
		defaultSecretKey = "YOUR_SECRET_KEY";
		
		defaultAnimationMode = 1;
	}

	public AdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		adList = null;
		adIndex = 0;
		adBrand = "";
		this.animationMode = 1;

		this.isRequesting = false;
		this.isWindowFocused = true;
		this.goneWithoutAd = false;

		this.context = context;

		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null or empty subscriber id is replaced with a fixed fallback value.
		String sid = tm.getSubscriberId();
		if (sid == null || "".equals(sid))
		{
			sid = "460030000000000";
		}
		subscriberId = sid;

		TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephony.getDeviceId();

		String model = Build.MODEL;
		if ("sdk".equals(model))
			model = "XT800";

		deviceModel = model;
		
		// Instance settings start from the static defaults set by setDefaults.
		this.animationMode = defaultAnimationMode;
		this.siteId = defaultSiteId;
		this.channelId = defaultChannelId;
		this.secretKey = defaultSecretKey;
		this.brandText = defaultBrandText;
		this.brandImage = defaultImage;

		this.isAttached = false;

		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setClickable(true);
		
		int textColor = AdBannerView.defaultTextColor;
		int bgColor = AdBannerView.defaultBackgroundColor;
		
		// 设置XML布局定义的参数
		if (attrs != null) {
			// Custom attributes are looked up under the app's own resource namespace, so layouts
			// must declare their attributes with that namespace.
			String uri = "http://schemas.android.com/apk/res/" + context.getPackageName( );
			
			// 品牌名称
			String brand = attrs.getAttributeValue(uri, "adBrand");
			if (brand != null && !"".equals(brand)) {
				this.adBrand = brand;
			}

			// 文本颜色
			textColor = attrs.getAttributeUnsignedIntValue(
					uri, "textColor", AdBannerView.defaultTextColor);

			// 背景颜色
			bgColor = attrs.getAttributeUnsignedIntValue(uri,
					"backgroundColor", AdBannerView.defaultBackgroundColor);

			// 刷新频率(秒)
			int interval = attrs.getAttributeIntValue(uri,
					"refreshInterval", 0);
			// The attribute is in seconds and must be 3 to 600. Zero or a negative value disables
			// refreshing. Example: 30 gives refreshIntervalMs 30000.
			if (interval > 0) {
				if (interval < 3) {
					AdInfo.logAndThrow("AdView.setRequestInterval(" + interval
							+ ") seconds must be >= 3");
				} else if (interval > 600) {
					AdInfo.logAndThrow("AdView.setRequestInterval(" + interval
							+ ") seconds must be <= 600");
				}
			} else {
				interval = 0;
			}
			this.refreshIntervalMs = (interval * 1000);
			
			// 无广告时是否隐藏
			this.goneWithoutAd = attrs.getAttributeBooleanValue(uri,
					"isGoneWithoutAd", this.goneWithoutAd);
			
			// 广告高度
			int height = attrs.getAttributeIntValue(uri, "height", 0);
			// The height attribute is in dp. For example, 50 on a density 1.5 screen gives
			// adHeight 75 pixels.
			if (height > 0) {
				float density = context.getResources().getDisplayMetrics().density;
				adHeight = (int)(height * density);
			}
			
			// 重置管理器默认样式
			AdBannerView.defaultTextColor = textColor;
			AdBannerView.defaultBackgroundColor = bgColor;
		}

		// OR-ing 0xFF000000 forces full opacity, so 0x336699 becomes 0xFF336699.
		this.textColorArgb = (0xFF000000 | textColor);
		if (currentContainer != null) {
			currentContainer.setTextColor(textColor);
		}
		invalidate();
		// Must run before the placeholder below is built, because that banner reads the
		// backgroundColorArgb set here.
		this.setBackgroundColor(bgColor);

		// 默认广告显示
		if (super.getVisibility() == View.VISIBLE) {
			// The placeholder is parsed from a fixed JSON record and then given the default brand
			// image and text.
			String adStr = "{\"adid\":\"0\",\"adname\":\"示例广告\",\"category\":\"0\",\"desc\":\"广告简介\",\"adtype\":\"0\",\"picurl\":\"\",\"text\":\"\",\"event\":\"0\",\"openurl\":\"\"}";
			AdInfo defaultAd = AdInfo.parse(context, adStr);
			
			int visibility = super.getVisibility();
			Context viewContext = getContext();
			defaultAd.setBitmap(brandImage);
			defaultAd.setClickUrl(brandText);
			AdBannerView bannerView = new AdBannerView(defaultAd,
					viewContext, this);
			this.inlineContainer = bannerView;
			this.inlineContainer.setBackgroundColor(this.backgroundColorArgb);
			this.inlineContainer.setTextColor(this.textColorArgb);
			this.inlineContainer.setVisibility(visibility);
			// Fills the width and takes the shared adHeight, matching the containers made by
			// showNextContainer.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					adHeight);
			this.inlineContainer.setLayoutParams(layoutParams);
			this.addView(this.inlineContainer);
		}
		
		// Only the first constructed view creates the handler; later views reuse it.
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
	}
	
	/**
	 * Does nothing without a next container. A visible view animates the swap; any other visibility
	 * makes the next container current at once. isRequesting is cleared on every path past the null
	 * check.
	 */
	final synchronized void transitionTo(int visibility, boolean isFirstCall) {
		if (this.nextContainer == null)
			return;
         
		try
		{
			if (visibility == View.VISIBLE)
			{
				// The first call fades the whole view in over 240 ms, and only when it is attached
				// to a window. No container is swapped on this path.
				if (isFirstCall)
				{
					if (this.isAttached)
					{
						AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
						fadeIn.setDuration(240);
						fadeIn.startNow();
						fadeIn.setFillAfter(true);
						fadeIn.setInterpolator(new AccelerateInterpolator());
						startAnimation(fadeIn);
					}
				}
				else
				{
					if (this.animationMode == 1) {
						// The next container stays hidden while the current one animates out. The
						// swap happens in the task posted by the end listener.
						this.nextContainer.setVisibility(View.GONE);
						if (this.currentContainer != null)
							this.currentContainer.setVisibility(View.VISIBLE);

						// Centre and depth follow the current size. A 480 by 72 view turns about
						// (240, 36) and moves to depth -192.
						float centerX = getWidth() / 2.0f;
						float centerY = getHeight() / 2.0f;
						float depth = -0.4f * getWidth();
						// The flip is built once and reused with only its centre refreshed, so its
						// end listener is attached a single time.
						if (this.flipAnimation == null)
						{
							this.flipAnimation = new FlipAnimation(0.0f, 90.0f, centerX, centerY, depth, true);
							this.flipAnimation.setDuration(240);
							this.flipAnimation.setFillAfter(true);
							this.flipAnimation.setInterpolator(new AccelerateInterpolator());
							this.flipAnimation.setAnimationListener(new SlideInEndListener(this));
						}
						else
						{
							this.flipAnimation.setCenter(centerX, centerY, depth);
						}

						this.currentContainer.startAnimation(this.flipAnimation);
					} else if (this.animationMode == 2) {
						this.nextContainer.setVisibility(View.GONE);
						if (this.currentContainer != null) {
							this.currentContainer.setVisibility(View.VISIBLE);
						}
						// Mode 2 slides the current container up by half its own height in 100 ms
						// while fading it out in 80 ms. The set is also built only once.
						if (this.slideOutSet == null) {
							AnimationSet as = new AnimationSet(this.context, null);
							TranslateAnimation slideOut = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 0F,
									Animation.RELATIVE_TO_SELF, 0F,
									Animation.RELATIVE_TO_SELF, 0F,
									Animation.RELATIVE_TO_SELF, -0.5f);
							slideOut.setDuration(100);
							as.addAnimation(slideOut);
							AlphaAnimation fadeOut = new AlphaAnimation(
									1.0F, 0.0F);
							fadeOut.setDuration(80);
							as.addAnimation(fadeOut);
							this.slideOutSet = as;
							this.slideOutSet
									.setAnimationListener(new SlideOutEndListener(
											this));
						}
						this.currentContainer.startAnimation(this.slideOutSet);
					}
				}
				return;
			}
			// With any visibility other than VISIBLE, no animation runs and the swap is immediate.
			this.currentContainer = this.nextContainer;
		}
		catch (Exception e)
		{
			Log.e("AdSample SDK", "Unhandled exception placing AdContainer into AdView.", e);
		}
		finally
		{
			this.isRequesting = false;
		}
	}

	// 首次显示时创建第 index 条广告的容器
	static void showNextContainer(AdView view, int index) {
		// Uses the raw visibility so that goneWithoutAd does not hide the new container.
		int visibility = view.getRawVisibility();
		Context viewContext = view.getContext();
		// Only builds a container when none is pending. adList must hold an entry at index.
		if (view.nextContainer == null) {
			view.nextContainer = new AdBannerView((AdInfo) view.adList.get(index), viewContext, view);
			view.nextContainer.setBackgroundColor(view.backgroundColorArgb);
			view.nextContainer.setTextColor(view.textColorArgb);
			view.nextContainer.setVisibility(visibility);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					adHeight);
			view.nextContainer.setLayoutParams(layoutParams);
			view.addView(view.nextContainer);
			// Making it current at once ends the GONE report from getVisibility for goneWithoutAd
			// views.
			view.currentContainer = view.nextContainer;
		}
	}
	
	// 默认广告已移除: 不再参与切换
	final void disableFlip() {
		this.inlineContainer = null;
	}

	/**
	 * Only views constructed after this call pick up the values. The animation mode is reset to 1
	 * each time.
	 */
	public static void setDefaults(String siteId, String channelId, String secretKey, Bitmap bitmap, String text) {
		defaultImage = null;
		defaultBrandText = null;
		defaultSiteId = siteId;
		defaultChannelId = channelId;
		defaultSecretKey = secretKey;
		defaultImage = bitmap;
		defaultBrandText = text;
		defaultAnimationMode = 1;
	}
	
	/**
	 * The timer is created once (again after a detach) and fires immediately (delay 0), then every
	 * refreshIntervalMs. It is not cancelled here on focus loss; RefreshTask checks focus on each tick.
	 */
	private void scheduleRefresh(boolean isWindowFocused) {
		// 定时刷新
		synchronized (this) {
			// Locks the view, the same monitor used by transitionTo and by FreshAdThread's fetch.
			// A call made while a timer already exists does nothing.
			if (isWindowFocused && this.refreshIntervalMs > 0) {
				if (this.refreshTimer == null) {
					this.refreshTimer = new Timer();
					this.refreshTimer.schedule(new RefreshTask(this), 0L, this.refreshIntervalMs);
				}
			}
		}
	}
	
	// 在后台线程中请求新广告
	public final void requestFreshAd() {
		// Checks the raw visibility rather than the goneWithoutAd override, so a view hidden only
		// for lack of an ad can still fetch.
		if (super.getVisibility() != View.VISIBLE) {
			Log.w("AdSample SDK", "Cannot requestFreshAd() when the AdView is not visible.  Call AdView.setVisibility(View.VISIBLE) first.");
		} else if (isRequesting) {
			if (Log.isLoggable("AdSample SDK", Log.DEBUG)) {
				Log.d("AdSample SDK", "Ignoring requestFreshAd() because we are already getting a fresh ad.");
			}
		} else {
			// Set before the thread starts, so a timer tick that arrives in the meantime is
			// ignored.
			isRequesting = true;
			new FreshAdThread(this).start();
		}
	}

	/**
	 * The view slides up from 80% of the parent's height to 0 while fading in.
	 */
	public final AnimationSet createSlideInAnimation() {
		AnimationSet as = new AnimationSet(context, null);
		
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.8f, Animation.RELATIVE_TO_PARENT, 0f);
		// The move lasts 100 ms and the fade 80 ms, so the view is fully opaque before it stops
		// moving.
		ta.setDuration(100L);
		as.addAnimation(ta);
		
		AlphaAnimation aa = new AlphaAnimation(0f, 1f);
		aa.setDuration(80L);
		as.addAnimation(aa);
		
		return as;
	}
	
	/**
	 * With goneWithoutAd the view reports View.GONE until a container exists; the real visibility
	 * is unchanged.
	 */
	public int getVisibility() {
		if (this.goneWithoutAd && this.currentContainer == null) {
			return View.GONE;
		}
		return super.getVisibility();
	}

	// 不受 goneWithoutAd 影响的可见性
	int getRawVisibility() {
		return super.getVisibility();
	}
	
	protected void onAttachedToWindow() {
		this.isAttached = true;
		super.onAttachedToWindow();
	}
    
	protected void onDetachedFromWindow() {
		this.isAttached = false;
		// the timer holds this view: stopped here, made again on the next window focus
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}
		super.onDetachedFromWindow();
	}
    
	protected void onMeasure(int width, int height) {
		super.onMeasure(width, height);
		int measuredWidth = this.getMeasuredWidth();
		// Width follows the parent's measure spec. Height is always adHeight, whatever the spec
		// asks.
		super.setMeasuredDimension(measuredWidth, adHeight);
	}
    
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus keeps the timer running; it only makes each tick do nothing.
		this.isWindowFocused = hasWindowFocus;
		if (super.getVisibility() == View.VISIBLE) {
			this.scheduleRefresh(hasWindowFocus);
		}
	}
	
	public void setBackgroundColor(int argb) {
		// The stored copy is forced opaque, while the current container gets the value as passed.
		this.backgroundColorArgb = (0xFF000000 | argb);
		if (currentContainer != null) {
			currentContainer.setBackgroundColor(argb);
		}
		invalidate();
	}
    
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// Starts the timer without checking window focus. RefreshTask still checks
			// isWindowFocused on each tick.
			this.scheduleRefresh(true);
		}
	}
}
