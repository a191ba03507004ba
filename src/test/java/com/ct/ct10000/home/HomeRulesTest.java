/*
 * Checks the rules behind the start, login and home screens, reusing next and prefs from
 * HomeJobsTest. unknownLine sets a subscriber id the auto-login is expected to reject, which leads
 * to a dialog after the login progress. autoLoginDialog waits past the progress dialog for it, and
 * click presses a button and then calls waitFor. Other tests hold the AsyncTask executor to cancel
 * a login before it runs, and drive LoginTask's callbacks by reflection with a chosen result code.
 * The last test compares what guests and members may open from the home grid.
 */
package com.ct.ct10000.home;

import static com.ct.ct10000.home.HomeJobsTest.next;
import static com.ct.ct10000.home.HomeJobsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.InitActivity;
import com.ct.ct10000.activity.LoginActivity;
import com.ct.ct10000.activity.MainActivity;
import com.ct.ct10000.activity.MainInfoTab;
import com.ct.ct10000.api.model.LoginResponse;
import com.ct.ct10000.task.LoginTask;
import com.ct.ct10000.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The rules the start, login and home jobs rest on. */
public class HomeRulesTest extends AppTestBase {

    private static void unknownLine() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // This is any subscriber id other than AppTestBase's IMSI, so the tests that use it expect
        // the auto-login to fail.
        shadowOf(tm).setSubscriberId("460039999999999");
    }

    /** The dialog shown after the login progress, once the failed auto-login has come back. */
    private static AlertDialog autoLoginDialog() throws Exception {
        // ProgressDialog is itself an AlertDialog and shows first. Waiting on non-null alone would
        // return the login progress instead of the failure dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        waitFor(() -> true);
    }

    private static void login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void loginRefusesEmptyPhoneMalformedPhoneAndEmptyPasswordAndBackCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each attempt leaves exactly one field wrong, so each toast belongs to one rule. The
        // second phone has ten digits where the valid one has eleven.
        login(activity, "", "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login(activity, "1891234567", "123456");
        assertEquals("请输入正确的手机号码格式", ShadowToast.getTextOfLatestToast());
        login(activity, "18912345678", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts opened any dialog, so no login progress appeared.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(activity, "18912345678", "000000");
        // The toast only appears once the server's answer is back, so the test waits for it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A failed password starts nothing and leaves the login screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedAutoLoginOffersAccountLogin() throws Exception {
        unknownLine();
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        AlertDialog dialog = autoLoginDialog();
        // The negative button of the failed auto-login dialog is the account login choice.
        assertEquals("账号登录", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), next(init).getComponent().getClassName());
        assertTrue(init.isFinishing());
    }

    @Test
    public void forcedGatewaySwitchLogsInAgain() throws Exception {
        unknownLine();
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // The positive button does not log in directly. It first opens a confirmation for a forced
        // gateway switch.
        click(autoLoginDialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定强制切换为CTWAP登陆吗？", shadowOf(confirm).getTitle().toString());
        // the line is known once the gateway has switched
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(IMSI);
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(init).getComponent().getClassName());
    }

    @Test
    public void cancellingTheLoginProgressCancelsTheTask() throws Exception {
        // AsyncTask runnables are collected instead of run, so the login task is still queued when
        // the progress dialog is cancelled. Running them afterwards shows that the cancelled task
        // neither navigates nor stores a session.
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        waitFor(() -> true);
        held.forEach(Runnable::run);
        waitFor(() -> true);
        assertNull(shadowOf(init).getNextStartedActivity());
        // Null rather than "0": the cancelled login did not even store a guest session.
        assertNull(prefs().getString(AppConfig.KEY_SESSION_KEY, null));
    }

    @Test
    public void sessionExpiredAnswerShowsTheSessionDialog() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginTask task = new LoginTask(activity, true);
        LoginResponse expired = new LoginResponse();
        // The result code this test treats as an expired session.
        expired.resultCode = "07";
        // The callbacks are called in AsyncTask's own order with no background step, so only the
        // handling of the given answer is exercised.
        ReflectionHelpers.callInstanceMethod(task, "onPreExecute");
        ReflectionHelpers.callInstanceMethod(task, "onPostExecute", ClassParameter.from(LoginResponse.class, expired));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must be showing and must not be the progress dialog, so it is the one opened
        // in answer to "07".
        assertTrue(dialog.isShowing() && !(dialog instanceof ProgressDialog));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void guestsOpenOnlyThe3GCellMembersEveryCell() throws Exception {
        // Session "0" marks a guest, and it is stored before the home screen is built.
        prefs().edit().putString(AppConfig.KEY_SESSION_KEY, "0").commit();
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) guest.findViewById(R.id.MainGridView);
        // Cell 0 is closed to guests: a toast and no started screen.
        grid.performItemClick(null, 0, 0);
        assertEquals("游客无法使用该功能！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guest).getNextStartedActivity());
        // Cell 3 is open to guests and starts MainInfoTab with the cell's title as the Title
        // extra.
        grid.performItemClick(null, 3, 3);
        Intent cell = shadowOf(guest).getNextStartedActivity();
        assertEquals(MainInfoTab.class.getName(), cell.getComponent().getClassName());
        assertEquals("玩转3G", cell.getStringExtra("Title"));

        // A member, reached through the real auto-login, opens cell 0 and gets its titled screen.
        MainActivity member = HomeJobsTest.startHome();
        ((GridView) member.findViewById(R.id.MainGridView)).performItemClick(null, 0, 0);
        assertEquals("优惠促销", shadowOf(member).getNextStartedActivity().getStringExtra("Title"));
    }
}
