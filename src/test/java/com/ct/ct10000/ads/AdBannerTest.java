/*
 * Drives the real AdView of FanKuiActivity, and one inflated from its layout, under Robolectric,
 * with AdServer answering ad requests and recording click reports. Tests find the AdView by
 * walking the view tree, read the banner's one child for an ImageView and for the title TextView
 * with id 2, tap it with synthetic touch events, and wait for background requests with waitFor or
 * waitRunning. The private fields adList, isRequesting and refreshTimer and the banner's updateAd
 * method are reached by reflection, so renaming them breaks these tests.
 */
package com.ct.ct10000.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.FanKuiActivity;
import com.ct.ct10000.activity.MainInfoListActivity;
import com.mellerex.ad.AdInfo;
import com.mellerex.ad.AdView;
import com.mellerex.ad.AutoScrollTextView;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.AdServer;

/** The ad banner of the feedback screen against the ad network's stand-in (stubs/data/ads.json). */
public class AdBannerTest extends AppTestBase {
    /**
     * Title of the text ad; tests wait for the banner to show it.
     */
    static final String TEXT_AD = "10元30M手机上网流量包，即订即用";

    private ActivityController<FanKuiActivity> controller;
    private AdView adView;

    /**
     * setup takes the activity to resumed and visible but gives no window focus; tests call
     * windowFocusChanged(true) themselves, which is what starts the ads here.
     */
    private FanKuiActivity open() {
        controller = Robolectric.buildActivity(FanKuiActivity.class).setup();
        adView = find(controller.get().getWindow().getDecorView());
        return controller.get();
    }

    @After
    public void stopRefresh() {
        // adView stays null in tests that never call open; dropping focus ends the banner's
        // refresh so it does not run on into the next test.
        if (adView != null) {
            adView.onWindowFocusChanged(false);
        }
    }

    /**
     * Depth-first search that returns the first AdView met, or null; the loop condition stops at
     * once for a view that is not a group.
     */
    static AdView find(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The banner the AdView shows (its one child). */
    static ViewGroup banner(AdView adView) {
        assertEquals(1, adView.getChildCount());
        return (ViewGroup) adView.getChildAt(0);
    }

    /**
     * First ImageView child, or null for a banner that shows only text, as the text ad does.
     */
    static ImageView image(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ImageView) {
                return (ImageView) banner.getChildAt(i);
            }
        }
        return null;
    }

    static String title(ViewGroup banner) {
        // A banner without a view of id 2 makes this throw NullPointerException.
        return ((TextView) banner.findViewById(2)).getText().toString();
    }

    static void tap(View banner) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and point (1,1), so the pair counts as a tap rather than a
        // drag.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Counts the stub's click reports whose "adid" equals adId; tests compare counts before and
     * after a tap because the list may already hold earlier reports.
     */
    static int clicks(String adId) {
        int n = 0;
        for (Map<String, String> report : AdServer.clicks) {
            n += adId.equals(report.get("adid")) ? 1 : 0;
        }
        return n;
    }

    /** Like waitFor, letting the UI clock run so that animations and delayed posts finish. */
    static void waitRunning(Callable<Boolean> done) throws Exception {
        waitFor(() -> {
            // Each poll moves the main looper's clock on by 50 ms, so delayed posts such as the
            // flip to the next ad become due; plain waitFor only runs work that is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.call();
        });
    }

    @Test
    public void showsTheDefaultThenTheFirstAdOnFocusAndATapOpensTheBrowser() throws Exception {
        FanKuiActivity activity = open();
        assertNotNull(image(banner(adView)));
        // Before focus the banner is the default one: an image and an empty title.
        assertEquals("", title(banner(adView)));

        controller.windowFocusChanged(true);
        waitFor(() -> TEXT_AD.equals(title(banner(adView))));
        // The text ad replaces the default image, so no ImageView is left.
        assertNull(image(banner(adView)));

        int before = clicks("101");
        tap(banner(adView));
        // Waits for both the browser intent and the click report, since the report reaches the
        // stub over HTTP.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && clicks("101") > before);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://wap.carrier.example/flow", browser.getDataString());
    }

    @Test
    public void flipsToTheImageAdWhoseTapOpensTheNamedActivity() throws Exception {
        FanKuiActivity activity = open();
        controller.windowFocusChanged(true);
        waitFor(() -> TEXT_AD.equals(title(banner(adView))));
        // The flip to the image ad happens only while UI time runs, hence waitRunning.
        waitRunning(() -> image(banner(adView)) != null);
        assertEquals("", title(banner(adView)));

        int before = clicks("102");
        tap(banner(adView));
        waitRunning(() -> shadowOf(activity).peekNextStartedActivity() != null && clicks("102") > before);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainInfoListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("03", opened.getStringExtra("Menutype"));
        assertEquals("充值交费", opened.getStringExtra("Title"));
    }

    @Test
    public void anEmptyAdListKeepsTheDefaultBanner() throws Exception {
        FanKuiActivity activity = open();
        // an app the ad network has no ads booked for
        AdView.setDefaults("UNBOOKED_APP", "YOUR_AD_CHANNEL_ID", "YOUR_AD_KEY",
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.ad_bg), null);
        // Inflated after setDefaults so that this AdView is built with the unbooked app id.
        adView = find(LayoutInflater.from(activity).inflate(R.layout.fankui, null));
        View placeholder = banner(adView);
        adView.onWindowFocusChanged(true);
        // Done once the list has come back and no request is in flight; the empty list must then
        // leave the placeholder in place.
        waitFor(() -> ReflectionHelpers.getField(adView, "adList") != null
                && !(Boolean) ReflectionHelpers.getField(adView, "isRequesting"));
        // Same instance, not merely an equal one: the default banner is never replaced.
        assertTrue(banner(adView) == placeholder);
        assertNotNull(image(banner(adView)));
    }

    /** Binds the banner to an activity ad (event 1) opening url, or to none. */
    static void rebind(ViewGroup banner, Context context, String url) {
        // Minimal ad JSON with event 1 and openurl set to url; a null url passes no ad at all.
        AdInfo ad = url == null ? null : AdInfo.parse(context, "{adid:0,adname:a,category:0,desc:d,adtype:1,"
                + "picurl:'',text:t,event:1,openurl:'" + url + "'}");
        ReflectionHelpers.callInstanceMethod(banner, "updateAd",
                ClassParameter.from(AdInfo.class, ad), ClassParameter.from(Context.class, context));
    }

    /** Ads naming another package, and with no query part; the banner sits 20px below its parent's top. */
    @Test
    public void activityAdsOpenThisAppsActivityOnATapThatMovesALittleBelowTheParentsTop() throws Exception {
        FanKuiActivity activity = open();
        ViewGroup banner = banner(adView);
        String name = MainInfoListActivity.class.getName();
        // Two url forms, one with another package prefix and a query and one a bare class name;
        // both must open the class inside this app's package.
        for (String url : new String[] {"com.example.other/" + name + "?Menutype=03", name}) {
            rebind(banner, activity, url);
            // Places the banner's top at 20 px within its parent.
            banner.offsetTopAndBottom(20 - banner.getTop());
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // A down, a move that goes nowhere, and an up, all at (2,2).
                banner.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, 2, 0));
            }
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(activity.getPackageName(), opened.getComponent().getPackageName());
            assertEquals(name, opened.getComponent().getClassName());
        }
        rebind(banner, activity, null);
        // Binding no ad leaves the banner with no children.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void closingTheScreenStopsTheRefreshTimer() throws Exception {
        open();
        controller.windowFocusChanged(true);
        assertNotNull(ReflectionHelpers.getField(adView, "refreshTimer"));
        // Taking the activity through to destroy must clear the timer field.
        controller.pause().stop().destroy();
        assertNull(ReflectionHelpers.getField(adView, "refreshTimer"));
    }

    @Test
    public void theScrollingTextDrawsItsText() {
        AutoScrollTextView view = new AutoScrollTextView(context(), null);
        view.setText(TEXT_AD);
        // Gives the view a 320 by 48 size so that it has room to draw into.
        view.layout(0, 0, 320, 48);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 48, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas.TextHistoryEvent drawn = shadowOf(canvas).getDrawnTextEvent(0);
        assertEquals(TEXT_AD, drawn.text);
        assertNotNull(drawn.paint);
        // The baseline lies inside the 48 px height, so the text lands on the view and not off it.
        assertTrue(drawn.y > 0 && drawn.y < 48);
    }
}
