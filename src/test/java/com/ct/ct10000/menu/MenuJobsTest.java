/*
 * Exercises the eight-item popup menu shared by BaseActivity screens, mostly on
 * ClientHelpActivity. key sends a down and an up event through a view, and pressMenu does so on
 * the window's decor view. tap opens the popup, asserts it is showing and clicks a grid position,
 * so tests name items by index: 0 home, 1 switch user, 2 help, 3 update, 4 about, 5 skin, 6
 * feedback, 7 exit. Several tests open a second screen below to check that switch-user and exit
 * finish every open screen, and that screens register and drop a receiver for AppConfig.KEY_EXIT.
 */
package com.ct.ct10000.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.BaseActivity;
import com.ct.ct10000.activity.ClientAboutActivity;
import com.ct.ct10000.activity.ClientHelpActivity;
import com.ct.ct10000.activity.FanKuiActivity;
import com.ct.ct10000.activity.LoginActivity;
import com.ct.ct10000.activity.MainActivity;
import com.ct.ct10000.util.AppConfig;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The popup menu's jobs on a BaseActivity screen, run as a user runs them. */
public class MenuJobsTest extends AppTestBase {

    static SharedPreferences prefs() {
        return context().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sends a full press, down then up, as a hardware key would.
     */
    static void key(View target, int keyCode) {
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Presses the menu key on the screen. */
    static void pressMenu(BaseActivity screen) throws Exception {
        key(screen.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
        waitFor(() -> true);
    }

    static GridView grid(BaseActivity screen) {
        // Reads the screen's menuPopup field directly and finds the grid inside the popup's
        // content view.
        return (GridView) screen.menuPopup.getContentView().findViewById(R.id.menu_grid);
    }

    /** Opens the popup with the menu key and taps the item at the position. */
    static void tap(BaseActivity screen, int position) throws Exception {
        pressMenu(screen);
        assertTrue(screen.menuPopup.isShowing());
        // The position is passed as both the position and the id of the clicked item.
        grid(screen).performItemClick(null, position, position);
        waitFor(() -> true);
    }

    /**
     * Returns null when nothing was started. Reading consumes the intent, so each call sees only
     * intents started since the last read.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void menuKeyOpensEightItemPopupThatBackOrMenuCloses() throws Exception {
        ClientHelpActivity screen = open(ClientHelpActivity.class);
        pressMenu(screen);
        assertTrue(screen.menuPopup.isShowing());
        GridView grid = grid(screen);
        // Each adapter item is a map, and its "itemText" entry must match the titles in this
        // order.
        assertEquals(8, grid.getAdapter().getCount());
        String[] titles = {"主页", "更改用户", "帮助", "更新", "关于", "换肤", "反馈", "退出"};
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], ((Map<?, ?>) grid.getAdapter().getItem(i)).get("itemText"));
        }
        // Back sent to the popup's own content view closes it. Menu pressed there also closes it,
        // so the menu key toggles the popup.
        key(screen.menuPopup.getContentView(), KeyEvent.KEYCODE_BACK);
        assertFalse(screen.menuPopup.isShowing());
        pressMenu(screen);
        key(screen.menuPopup.getContentView(), KeyEvent.KEYCODE_MENU);
        assertFalse(screen.menuPopup.isShowing());
    }

    @Test
    public void homeScreensMonthBillButtonTogglesThePopup() throws Exception {
        MainActivity home = open(MainActivity.class);
        // The home screen's MonthBill button is a second toggle for the same popup.
        home.findViewById(R.id.MonthBill).performClick();
        assertTrue(home.menuPopup.isShowing());
        home.findViewById(R.id.MonthBill).performClick();
        assertFalse(home.menuPopup.isShowing());
    }

    @Test
    public void homeItemOpensHomeScreenOnTop() throws Exception {
        ClientHelpActivity screen = open(ClientHelpActivity.class);
        tap(screen, 0);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // With CLEAR_TOP, an existing home instance is reused and the screens above it are
        // finished, instead of a second home being stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(screen.menuPopup.isShowing());
    }

    @Test
    public void switchUserAsksThenOpensLoginAndClosesTheOtherScreens() throws Exception {
        ClientAboutActivity below = open(ClientAboutActivity.class);
        ClientHelpActivity screen = open(ClientHelpActivity.class);
        // an exit broadcast that says exit=false closes nothing
        context().sendBroadcast(new Intent(AppConfig.KEY_EXIT).putExtra("exit", false));
        waitFor(() -> true);
        assertFalse(below.isFinishing() || screen.isFinishing());

        tap(screen, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要切换用户登录吗？", shadowOf(dialog).getTitle().toString());
        // Cancelling the question starts nothing and keeps the screen open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertNull(started(screen));
        assertFalse(screen.isFinishing());

        tap(screen, 1);
        // Confirming starts the login screen and finishes both screens, including the one below
        // that never saw the menu.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), started(screen));
        assertTrue(below.isFinishing() && screen.isFinishing());
    }

    @Test
    public void aClosedScreenNoLongerListensForExit() {
        Intent exit = new Intent(AppConfig.KEY_EXIT);
        ActivityController<ClientHelpActivity> screen = Robolectric.buildActivity(ClientHelpActivity.class).setup();
        // Counts the exit receivers while the screen is alive. Exactly one fewer after destroy
        // means this screen registered one and unregistered it.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(exit).size();
        screen.pause().stop().destroy();
        assertEquals(listening - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(exit).size());
    }

    @Test
    public void helpAndAboutOpenTheirScreens() throws Exception {
        ClientHelpActivity screen = open(ClientHelpActivity.class);
        tap(screen, 2);
        Activity help = open(ClientHelpActivity.class, shadowOf(screen).getNextStartedActivity());
        assertTrue(((TextView) help.findViewById(R.id.help_text)).getText().toString().contains("更改用户"));

        tap(screen, 4);
        Activity about = open(ClientAboutActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("版本：V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void skinItemSwitchesSkinAndEveryScreenTakesItOnResume() throws Exception {
        // The lower screen is left paused, as a covered screen would be, so it misses the skin
        // change until it resumes.
        ActivityController<ClientAboutActivity> belowController = Robolectric.buildActivity(ClientAboutActivity.class).setup().pause();
        ClientAboutActivity below = belowController.get();
        ClientHelpActivity screen = open(ClientHelpActivity.class);
        assertEquals(R.drawable.title_bar, background(screen));

        tap(screen, 5);
        // Skin index 1 is stored in preferences, which is how the screen below can take it up
        // later.
        assertEquals(1, prefs().getInt(AppConfig.KEY_SKIN, 0));
        assertEquals(R.drawable.clience_mian_select_item_tip, background(screen));
        // The menu icons follow the skin as well as the title bar.
        assertEquals(R.drawable.ic_menu_main_clience, ((Map<?, ?>) grid(screen).getAdapter().getItem(0)).get("itemImage"));
        assertFalse(screen.menuPopup.isShowing());

        // The paused screen still shows the old skin until resume is called on it.
        assertEquals(R.drawable.title_bar, background(below));
        belowController.resume();
        assertEquals(R.drawable.clience_mian_select_item_tip, background(below));
    }

    static int background(Activity screen) {
        // getCreatedFromResId gives the drawable resource the title background was loaded from.
        return shadowOf(screen.findViewById(R.id.mainTitle).getBackground()).getCreatedFromResId();
    }

    @Test
    public void feedbackIsForMembersGuestsGetAToast() throws Exception {
        prefs().edit().putString(AppConfig.KEY_SESSION_KEY, "0").commit();
        ClientHelpActivity screen = open(ClientHelpActivity.class);
        tap(screen, 6);
        assertEquals("游客无法使用该功能！", ShadowToast.getTextOfLatestToast());
        assertNull(started(screen));
        // The popup stays open after the refusal. It is dismissed so the next tap's menu press
        // opens it instead of toggling it closed.
        assertTrue(screen.menuPopup.isShowing());
        screen.menuPopup.dismiss();

        // The same screen, never reopened, now opens feedback, so the session is read when the
        // item is tapped.
        prefs().edit().putString(AppConfig.KEY_SESSION_KEY, "member-session").commit();
        tap(screen, 6);
        assertEquals(FanKuiActivity.class.getName(), started(screen));
    }

    @Test
    public void exitItemClosesEveryScreen() throws Exception {
        ClientAboutActivity below = open(ClientAboutActivity.class);
        ClientHelpActivity screen = open(ClientHelpActivity.class);
        tap(screen, 7);
        // Exit finishes the screen below too, and closes the popup.
        assertTrue(below.isFinishing() && screen.isFinishing());
        assertFalse(screen.menuPopup.isShowing());
    }
}
