/*
 * Runs the start, login and home screens end to end under Robolectric. next polls the shadow
 * activity until a started intent appears, because navigation is posted from background work.
 * startHome chains InitActivity's auto-login into a MainActivity built from the intent it started.
 * The tests check the preferences each login leaves, with phone and a session other than the guest
 * value "0". They also check the home screen's loaded texts and progress bar, the gallery's choice
 * between a partner app and its web page, that the gallery stops after destroy, and the exit
 * dialog.
 */
package com.ct.ct10000.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.InitActivity;
import com.ct.ct10000.activity.LoginActivity;
import com.ct.ct10000.activity.MainActivity;
import com.ct.ct10000.util.AppConfig;
import com.mellerex.stat.StatAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs of the start, login and home screens, run as a user runs them. */
public class HomeJobsTest extends AppTestBase {
    /**
     * Phone the IMSI auto-login is expected to store. The account login test uses a different
     * number so its result can be told apart.
     */
    static final String PHONE = "18912345678";

    /**
     * This is the same preferences file the app reads through AppConfig.PREFS_NAME, so tests can
     * seed and inspect sessions.
     */
    static SharedPreferences prefs() {
        return context().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The intent the activity starts next, once its background work has posted it. */
    static Intent next(Activity activity) throws Exception {
        // A one-element array lets the lambda keep what it polled. getNextStartedActivity removes
        // the intent it returns, so it must be saved rather than read again.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app and follows the auto-login to the home screen. */
    static MainActivity startHome() throws Exception {
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // MainActivity is built with the exact intent InitActivity started, so any extras it
        // carried arrive as they would on a device.
        return Robolectric.buildActivity(MainActivity.class, next(init)).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startLogsInByImsiAndOpensHome() throws Exception {
        // Cleared first, so the later assertion proves start-up set the IMSI.
        StatAgent.imsi = null;
        // Reset so the later check sees the handler installed during start-up, not one left by
        // another test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Intent home = next(init);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(init.isFinishing());
        assertEquals(PHONE, prefs().getString(AppConfig.KEY_PHONE, null));
        // With "0" as the default, the assertion fails both when no session was stored and when
        // the guest session "0" was stored.
        assertFalse("0".equals(prefs().getString(AppConfig.KEY_SESSION_KEY, "0")));
        assertEquals(IMSI, StatAgent.imsi);
        assertEquals("com.mellerex.stat.CrashHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
    }

    @Test
    public void accountLoginOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("18987654321");
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("18987654321", prefs().getString(AppConfig.KEY_PHONE, null));
        assertFalse("0".equals(prefs().getString(AppConfig.KEY_SESSION_KEY, "0")));
    }

    @Test
    public void guestOpensHomeAsGuest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.guest).performClick();
        // Read before next(login) waits, so the guest session "0" must be written during the click
        // itself.
        assertEquals("0", prefs().getString(AppConfig.KEY_SESSION_KEY, null));
        Activity home = Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
        assertEquals("尊敬的游客，欢迎使用掌上营业厅", text(home, R.id.TextView_WelcomeText));
    }

    @Test
    public void homeShowsGreetingBillBalanceDataAndPoints() throws Exception {
        MainActivity home = startHome();
        // The four values may arrive from separate background answers. The wait lasts until all of
        // them have their final form, and only then are exact texts compared.
        waitFor(() -> text(home, R.id.TextView_FavorableRegionPointsTextValue).endsWith("2680分")
                && text(home, R.id.TextView_FavorableRegionTextValue03).contains("M/")
                && text(home, R.id.TextView_FavorableRegionTextValue01).endsWith("元")
                && text(home, R.id.TextView_FavorableRegionTextValue02).endsWith("元"));
        assertEquals("尊敬的张三客户，欢迎使用掌上营业厅", text(home, R.id.TextView_WelcomeText));
        assertEquals("本月话费 : 86.50元", text(home, R.id.TextView_FavorableRegionTextValue01));
        assertEquals("余额 : 123.40元", text(home, R.id.TextView_FavorableRegionTextValue02));
        assertEquals("120M/300M", text(home, R.id.TextView_FavorableRegionTextValue03));
        // 40 fits the data line above: 120 / 300 = 0.4.
        assertEquals(40, ((ProgressBar) home.findViewById(R.id.MainProgressBar)).getProgress());
    }

    @Test
    public void galleryTapOpensPartnerAppElseItsWebPage() throws Exception {
        MainActivity home = startHome();
        Gallery gallery = (Gallery) home.findViewById(R.id.MainGallery);
        // 100001 % 9 = 2: the third partner, not installed: its web page
        gallery.performItemClick(null, 100001, 0);
        // The first tap falls through to the partner's web page, because the package manager knows
        // no such component yet.
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://appstore.example", web.getDataString());

        // Registering the component and giving it a MAIN/LAUNCHER filter makes the package
        // launchable, so the same tap now starts it instead of the browser.
        ComponentName partner = new ComponentName("com.mellerex.ezone", "com.mellerex.ezone.Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(partner);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(partner, launcher);
        gallery.performItemClick(null, 100001, 0);
        assertEquals(partner, shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void theGalleryStopsScrollingWhenHomeCloses() throws Exception {
        // Built without an intent, unlike startHome, because only the gallery's behaviour after
        // destroy is checked.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Gallery gallery = (Gallery) home.get().findViewById(R.id.MainGallery);
        home.pause().stop().destroy();
        // The position is recorded after destroy has been handled. Three sleeps of just over a
        // second follow, each with a waitFor, and an unchanged position means nothing moved the
        // gallery once the screen closed.
        waitFor(() -> true);
        int at = gallery.getSelectedItemPosition();
        for (int second = 0; second < 3; second++) {
            Thread.sleep(1100);
            waitFor(() -> true);
        }
        assertEquals(at, gallery.getSelectedItemPosition());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        MainActivity home = startHome();
        // onKeyDown returning true means back was handled by asking, not by finishing the screen.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出掌上营业厅吗？", shadowOf(dialog).getTitle().toString());
        assertFalse(home.isFinishing());
        // Negative keeps the app open. The positive click that follows must be what finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(home.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(home.isFinishing());
    }
}
