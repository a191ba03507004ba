/*
 * Builds and drives one banner ad. bindAd lays out an optional image, a bold title from the ad
 * text and a brand subtitle inside this RelativeLayout. updateAd and onSizeChanged then resize the
 * text, and hide the subtitle when the banner is narrow or the title would not fit. Backgrounds
 * are painted into bitmaps sized to the view on each size change, and setPressed swaps between
 * them. Touch, trackball and key handlers mark the view pressed and then call handleClick, which
 * acts only on a pressed view and blocks further presses through the animating flag until the next
 * bind.
 */
package com.mellerex.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * <p>Banner view for a single AdInfo: an optional image, the ad text and
 * the brand line. Touch, trackball and DPAD center / ENTER key events all
 * end in a click; if the ad has an image, a short scale animation is
 * played on it first.</p>
 */
final class AdBannerView extends RelativeLayout implements Animation.AnimationListener,
AdEventListener {

  /**
   * Default text color to be used in banner ads.
   */
  public static int defaultTextColor = Color.WHITE;

  /**
   * Default background color to be used in banner ads.
   */
  public static int defaultBackgroundColor = Color.BLACK;

  private static final Typeface boldTypeface =
    Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

  private static final Typeface normalTypeface =
    Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

  /**
   * Drawables painted by onSizeChanged at the current view size. bindAd sets them to null, and
   * they stay null until the next size change, so setting one as the background clears it.
   */
  private BitmapDrawable normalBackground;
  private BitmapDrawable pressedBackground;
  private BitmapDrawable focusedBackground;

  /**
   * Both are stored with an opaque alpha. backgroundColor is read when onSizeChanged paints the
   * backgrounds, while textColor is put on the text views at once and restored when a press ends.
   */
  private int backgroundColor = defaultBackgroundColor;
  private int textColor = defaultTextColor;

  /**
   * Animation indicator.
   */
  boolean animating;

  /**
   * Progress indicator, created invisible.
   */
  ProgressBar progressBar;

  /**
   * Main ad text;
   */
  private TextView titleView;

  /**
   * Subtitle showing the ad brand.
   */
  private TextView subtitleView;

  /**
   * Image of the ad.
   */
  ImageView imageView;

  /**
   * Gap in pixels around the image and the title, set by bindAd. The width checks in updateAd and
   * onSizeChanged also subtract it from the room for the title.
   */
  private int margin;

  /**
   * AdInfo object bound to the view.
   */
  AdInfo ad;

  /**
   * Creates a new banner view bound to the given ad.
   *
   * @param ad an Ad to bind to this view
   * @param context the context of this view
   * @param adView the AdView hosting this banner
   */
  public AdBannerView(final AdInfo ad, final Context context, final AdView adView) {
    super(context);
    // adView must be set before bindAd, which reads its brand text for the subtitle.
    this.adView = adView;
    bindAd(ad, context);
  }

  /**
   * Paints a background into a new ARGB bitmap of the bounds' size. The whole area is first filled
   * with strokeColor. The top 43.75% then gets a gradient from mainColor at alpha 127 down to
   * opaque mainColor, so strokeColor shows through at the top, and the rest is solid mainColor.
   * With focus, a 3-pixel rounded outline in a fixed color is drawn on the edge. Any failure, such
   * as createBitmap rejecting a zero size, is swallowed and null is returned.
   */
  private static BitmapDrawable createBackground(Rect bounds, int strokeColor,
      int mainColor, boolean focus) {

    BitmapDrawable backgroundDrawable = null;

    try {
      Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(),
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);

      Paint paint = new Paint();
      paint.setColor(strokeColor);
      paint.setAntiAlias(true);
      canvas.drawRect(bounds, paint);

      int gradientStart = Color.argb(127, Color.red(mainColor),
                                         Color.green(mainColor),
                                         Color.blue(mainColor));
      int gradientEnd = mainColor;

      int[] colors = new int[] { gradientStart, gradientEnd };

      GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

      // For a view 48 pixels high this is (int) 21.0 = 21 rows of gradient, which leaves rows 21
      // to 47 for the solid part.
      int gradientHeight = (int)(bounds.height() * 0.4375);
      gradient.setBounds(bounds.left, bounds.top, bounds.right,
          bounds.top + gradientHeight);
      gradient.draw(canvas);

      Rect lowerBounds = new Rect(bounds.left, bounds.top + gradientHeight,
          bounds.right, bounds.bottom);
      Paint lowerPaint = new Paint();
      lowerPaint.setColor(mainColor);
      canvas.drawRect(lowerBounds, lowerPaint);

      if (focus) {
        Paint focusPaint = new Paint();
        focusPaint.setAntiAlias(true);
        focusPaint.setColor(0xFFEE7F27);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(3);
        focusPaint.setPathEffect(new CornerPathEffect(3));

        Path path = new Path();
        path.addRoundRect(new RectF(bounds), 3, 3, Path.Direction.CW);

        canvas.drawPath(path, focusPaint);
      }

      backgroundDrawable = new BitmapDrawable(bitmap);
    } catch (Throwable ioe) {
    }

    return backgroundDrawable;
  }

  /**
   * Binds the view to an ad, or to nothing when ad is null. It clears the drawables, image and
   * progress bar and resets animating, so a new click is accepted again, but it keeps the title
   * and subtitle views for reuse. Callers must remove the old children first, as updateAd does,
   * because those views are added again here and a view that still has a parent cannot be added.
   * The ad takes this view as its listener, so its show and dismiss events reach onAdShow and
   * onAdDismiss.
   */
  void bindAd(AdInfo ad, Context context) {

    this.ad = ad;

    normalBackground = pressedBackground = focusedBackground = null; 
    progressBar = null;
    imageView = null;
    animating = false;

    if (ad != null) {
      ad.setListener(this);

      setFocusable(true);
      setClickable(true);

      Bitmap bitmap = ad.getBitmap();

      // Without an image, the title and subtitle sit 8 pixels from the edges.
      margin = 8; // padding
      if(bitmap != null)
      {
        // Centres the image vertically: a banner 10 pixels taller than the image gives a margin of
        // 5 on every side. adType 0 drops the margin, so the image starts at the corner.
        margin = (AdView.adHeight - bitmap.getHeight()) / 2;
        if(ad.adType == 0)
          margin = 0;
        if (imageView == null) {
          imageView = new ImageView(context);
          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        imageView.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams imageParams =
          new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        imageParams.setMargins(margin, margin, margin, margin);

        imageView.setLayoutParams(imageParams);
        // Id 1 is the anchor that the title's RIGHT_OF rule refers to.
        imageView.setId(1);

        AdBannerView.this.addView(imageView);

        if (progressBar == null) {
          progressBar = new ProgressBar(context);
        }
        progressBar.setIndeterminate(true);
        progressBar.setId(1);
        // For adType 0 the progress bar gets its own centred size, a twelfth of the image width by
        // half its height; a 320x48 image gives 26x24. Any other type reuses the image's layout
        // params.
        if(ad.adType == 0) {
          imageParams = new RelativeLayout.LayoutParams(bitmap.getWidth() / 12, bitmap.getHeight() / 2);
          imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        progressBar.setLayoutParams(imageParams);
        progressBar.setVisibility(INVISIBLE);
      }
      if (titleView == null) {
        titleView = new TextView(context);
      }
      titleView.setText(ad.getText());
      titleView.setTypeface(boldTypeface);
      titleView.setTextColor(textColor);
      titleView.setTextSize(15);
      titleView.setGravity(Gravity.LEFT);
      titleView.setId(2);

      RelativeLayout.LayoutParams titleParams =
        new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                        LayoutParams.FILL_PARENT);

      // With an image, the title sits to its right with the same margin; without one, it spans
      // from the parent's left edge.
      if (bitmap != null) {

        titleParams.addRule(RelativeLayout.RIGHT_OF, 1);
        titleParams.setMargins(margin, margin, margin, margin);

      }
      titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

      titleView.setLayoutParams(titleParams);

      this.addView(titleView);

      if (subtitleView == null) {
        subtitleView = new TextView(context);
      }

      subtitleView.setGravity(Gravity.RIGHT);
      subtitleView.setText(adView.adBrand);

      subtitleView.setTypeface(normalTypeface);
      subtitleView.setTextColor(textColor);
      subtitleView.setTextSize(9.5f);
      subtitleView.setId(3);

      LayoutParams subtitleParams =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
      subtitleParams.setMargins(0, 0, margin, margin);
      subtitleParams.addRule(ALIGN_PARENT_RIGHT);
      subtitleParams.addRule(ALIGN_PARENT_BOTTOM);

      subtitleView.setLayoutParams(subtitleParams);

      // The brand line is added only beside an image or beside text that is not exactly the empty
      // string; null text also passes this test.
      if (bitmap != null || !"".equals(ad.getText())) {
        this.addView(subtitleView);
      }
    }

    // Each bind resets both colors to the static defaults. The background color shows only when
    // onSizeChanged next paints the drawables, because setBackgroundColor just stores it.
    setTextColor(defaultTextColor);
    setBackgroundColor(defaultBackgroundColor);

  }

  /**
   * Acts only on a pressed view that has an ad, and releases the press first; a click during a
   * running animation ends there. With an image, the image grows to 1.2x over 200 ms and shrinks
   * to near zero from 200 to 499 ms about its centre, and an UpdateAdThread is posted for 500 ms,
   * just after the animation ends. Without an image, the click is reported straight to the ad with
   * the host's ids.
   */
  private void handleClick() {
    if ((ad != null) && isPressed()) {

      setPressed(false);
      if (animating) {
        return;
      }
      // Set before the animation so that setPressed ignores new presses; bindAd is what clears it.
      animating = true;
      if (imageView != null) {

        AnimationSet animationset = new AnimationSet(true);

        float pivotX = imageView.getWidth() / 2.0f;
        float pivotY = imageView.getHeight() / 2.0f;

        ScaleAnimation scaleanimation =
          new ScaleAnimation(1.0f, 1.20f, 1.0f, 1.20f, pivotX, pivotY);
        scaleanimation.setDuration(200L);
        animationset.addAnimation(scaleanimation);

        scaleanimation =
          new ScaleAnimation(1.20f, 0.001f, 1.20f, 0.001f, pivotX, pivotY);
        scaleanimation.setStartOffset(200L);
        scaleanimation.setDuration(299L);
        scaleanimation.setAnimationListener(this);
        animationset.addAnimation(scaleanimation);

        postDelayed(new UpdateAdThread(this), 500L);

        imageView.startAnimation(animationset);

      } else {
        // Without a host there are no ids to pass, so no click is reported.
        if(adView != null)
          ad.onAdClicked(adView.siteId, adView.channelId, adView.secretKey);
      }
    }
  }

  protected final AdInfo getAd() {
    return ad;
  }

  /**
   * The alpha is forced opaque, so 0x00FF0000 becomes 0xFFFF0000.
   */
  public final void setTextColor(int color) {

    textColor = 0xff000000 | color;

    if (titleView != null) {
      titleView.setTextColor(textColor);
    }

    if (subtitleView != null) {
      subtitleView.setTextColor(textColor);
    }

    postInvalidate();
  }

  /**
   * Rebinds to a new ad and sizes the text for the current width, because onSizeChanged runs only
   * when the size changes. Widths up to 128 get a 10.5 title and no subtitle; widths up to 176 get
   * 12 and 7.6; wider banners get 15 and 9.5. A width of 0, before layout, keeps bindAd's sizes
   * and the subtitle's current visibility.
   */
  public final void updateAd(AdInfo ad, Context context) {

    // Old children go first, since bindAd adds the reused title and subtitle views again.
    this.removeAllViews();
    bindAd(ad, context);

    int w = this.getWidth();
    int h = this.getHeight();

    if ((subtitleView != null) && (titleView != null)) {

      boolean visible = (subtitleView.getVisibility() == VISIBLE);

      if (w > 0) {
        if (w <= 128) {
          // will have only title text with icon
          titleView.setTextSize(10.5f);
          visible = false;
        } else if (w <= 176) {
          titleView.setTextSize(12);
          subtitleView.setTextSize(7.6f);
          visible = true;
        } else {
          // will have both title and subtitle test with icon.
          titleView.setTextSize(15);
          subtitleView.setTextSize(9.5f);
          visible = true;
        }
      }

      if (visible) {

        Typeface typeface = titleView.getTypeface();
        String text = (this.ad == null) ? null : this.ad.getText();

        if ((text != null) && !"".equals(text)) {

          Paint paint = new Paint();
          paint.setTypeface(typeface);
          // getTextSize returns pixels, so the measure matches the title as drawn.
          paint.setTextSize(titleView.getTextSize());

          float textWidth = paint.measureText(text);
          // The room for the title is the width less both margins, less the image width plus one
          // more margin. At width 320, margin 5 and a 38-pixel image this is 320 - 10 - 43 = 267,
          // so a title measuring more than 267 pixels hides the subtitle.
          int totalAvailable = w - margin * 2;

          // Uses the bitmap's width, since the image view that bindAd just created has not been
          // laid out and would report 0.
          if (this.ad != null && this.ad.getBitmap() != null) {
            totalAvailable = totalAvailable - (this.ad.getBitmap().getWidth() + margin);
          }

          if (textWidth > totalAvailable) {
            visible = false;
          }
        }
      }

      subtitleView.setVisibility(visible ? VISIBLE : GONE);

    }

  }

  /**
   * Called through AdEventListener; the work is posted to run later on this view's UI thread.
   */
  public final void onAdShow() {
    this.post(new HideContainerThread(this));
  }

  public final void onAdDismiss() {
    this.post(new ShowContainerThread(this));
  }

  /**
   * Tracks the press by hand. A down event presses the view, and a move keeps the press only while
   * the point stays within 0..width and 0..height, so sliding off cancels it. An up event clicks
   * only if the view is still pressed. Every event is then passed on to the superclass.
   */
  public final boolean dispatchTouchEvent(MotionEvent event) {

    int action = event.getAction();

    if (Log.isLoggable("AdMellerex SDK", Log.VERBOSE)) {
      Log.v("AdMellerex SDK", "dispatchTouchEvent: action=" + action + " x=" + event.getX()
          + " y=" + event.getY());
    }

    if (action == MotionEvent.ACTION_DOWN) {
      this.setPressed(true);
    } else if (action == MotionEvent.ACTION_MOVE) {
      float x = event.getX();
      float y = event.getY();

      int scrollX = 0;
      int scrollY = 0;

      int maxScrollX = this.getWidth();
      int maxScrollY = this.getHeight();

      if ((x < scrollX) || (x > maxScrollX) || (y < scrollY)
          || (y > maxScrollY)) {
        this.setPressed(false);
      } else {
        this.setPressed(true);
      }
    } else if (action == MotionEvent.ACTION_UP) {
      if (this.isPressed()) {
        handleClick();
      }
      // Usually changes nothing, because handleClick has already released the press; it matters
      // when handleClick returned early for lack of an ad.
      this.setPressed(false);
    } else if (action == MotionEvent.ACTION_CANCEL) {
      this.setPressed(false);
    }

    boolean retVal = super.dispatchTouchEvent(event);
    return retVal;
  }

  /**
   * A trackball release clicks only while this view has focus, and handleClick also needs the
   * press set by the matching down event.
   */
  public final boolean dispatchTrackballEvent(MotionEvent event) {

    if (Log.isLoggable("AdMellerex SDK", Log.VERBOSE)) {
      Log.v("AdMellerex SDK", "dispatchTrackballEvent: action=" + event.getAction());
    }

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.setPressed(true);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      if (this.hasFocus()) {
        handleClick();
      }
      this.setPressed(false);
    }

    boolean retVal = super.onTrackballEvent(event);
    return retVal;
  }

  public final void onAnimationEnd(Animation anim) {
    // nothing
  }

  public final void onAnimationRepeat(Animation anim) {
    // nothing
  }

  public final void onAnimationStart(Animation anim) {
    // nothing
  }

  /**
   * Before the first size change both drawables are null, so the background is cleared.
   */
  @Override
  protected final void onFocusChanged(boolean gainFocus, int direction,
      Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    if (gainFocus) {
      this.setBackgroundDrawable(focusedBackground);
    } else {
      this.setBackgroundDrawable(normalBackground);
    }
  }

  /**
   * Only DPAD center and ENTER press the view; onKeyUp turns that press into a click.
   */
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {

    if (Log.isLoggable("AdMellerex SDK", Log.VERBOSE)) {
      Log.v("AdMellerex SDK", "onKeyDown: keyCode=" + keyCode);
    }

    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        || (keyCode == KeyEvent.KEYCODE_ENTER)) {
      this.setPressed(true);
    }

    boolean retVal = super.onKeyDown(keyCode, event);
    return retVal;
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {

    if (Log.isLoggable("AdMellerex SDK", Log.VERBOSE)) {
      Log.v("AdMellerex SDK", "onKeyUp: keyCode=" + keyCode);
    }

    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        || (keyCode == KeyEvent.KEYCODE_ENTER)) {
      handleClick();
    }
    // Every key release drops the press.
    this.setPressed(false);

    boolean retVal = super.onKeyUp(keyCode, event);
    return retVal;
  }

  /**
   * Repeats updateAd's text sizing for the new width, here using the image view's laid-out width.
   * It then repaints all three backgrounds at the new size and shows the normal one.
   */
  @Override
  protected final void onSizeChanged(int w, int h, int oldw, int oldh) {

    super.onSizeChanged(w, h, oldw, oldh);

    if ((subtitleView != null) && (titleView != null)) {

      boolean visible = (subtitleView.getVisibility() == VISIBLE);

      if (w > 0) {
        if (w <= 128) {
          // will have only title text with icon
          titleView.setTextSize(10.5f);
          visible = false;
        } else if (w <= 176) {
          titleView.setTextSize(12);
          subtitleView.setTextSize(7.6f);
          visible = true;
        } else {
          // will have both title and subtitle test with icon.
          titleView.setTextSize(15);
          subtitleView.setTextSize(9.5f);
          visible = true;
        }
      }

      if (visible) {

        Typeface typeface = titleView.getTypeface();
        String text = (this.ad == null) ? null : this.ad.getText();

        if ((text != null) && !"".equals(text)) {

          Paint paint = new Paint();
          paint.setTypeface(typeface);
          paint.setTextSize(titleView.getTextSize());

          float textWidth = paint.measureText(text);
          int totalAvailable = w - margin * 2;

          if (this.imageView != null) {
            totalAvailable = totalAvailable - (imageView.getWidth() + margin);
          }

          if (textWidth > totalAvailable) {
            visible = false;
          }
        }
      }

      subtitleView.setVisibility(visible ? VISIBLE : GONE);

    }

    // A zero width or height is skipped, because a bitmap cannot have a zero dimension; the old
    // drawables then stay in place.
    if ((w != 0) && (h != 0)) {

      Rect bounds = new Rect(0, 0, w, h);
      normalBackground =
        createBackground(bounds, Color.WHITE, backgroundColor, false);

      // The pressed look uses fixed colors and ignores backgroundColor.
      pressedBackground =
        createBackground(bounds, 0xFFEE7F27, 0xFFFFB400, false);

      focusedBackground =
        createBackground(bounds, Color.WHITE, backgroundColor, true);

      this.setBackgroundDrawable(normalBackground);
    }

  }

  /**
   * Does not call the superclass. The opaque color is only stored, so a change appears after the
   * next size change repaints the backgrounds.
   */
  @Override
  public final void setBackgroundColor(int color) {
    backgroundColor = 0xff000000 | color;
  }

  /**
   * Ignores presses while the click animation runs, and calls that would not change the state. On
   * press it saves the current background, normal or focused, shows the pressed drawable and draws
   * the text black. On release it restores the saved drawable and textColor. The early return on
   * an unchanged state stops a second press from saving the pressed drawable over the real one.
   */
  @Override
  public final void setPressed(boolean pressed) {

    if (pressed && animating) {
      return;
    }

    if (this.isPressed() == pressed) {
      return;
    }

    Drawable background = null;
    int textColor = this.textColor;
    if (pressed == true) {
      background = this.getBackground();
      textColor = 0xff000000 | Color.BLACK;
      this.savedBackground = background;
      background = pressedBackground;
    } else {
      background = this.savedBackground;
    }

    this.setBackgroundDrawable(background);

    if (titleView != null) {
      titleView.setTextColor(textColor);
    }

    if (subtitleView != null) {
      subtitleView.setTextColor(textColor);
    }

    super.setPressed(pressed);
    invalidate();
  }

  /**
   * Background in use when the press began, restored on release.
   */
  private Drawable savedBackground;
  /**
   * Host view that supplies the brand text and the ids sent with a click.
   */
  AdView adView;

}
