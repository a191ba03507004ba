/*
 * Covers the refusal and error branches of the service screens, reusing ServiceJobsTest's static
 * helpers and its PHONE and PASSWORD account. Each test submits bad input and waits for the
 * matching toast or dialog. It then checks that the screen stayed open or moved on as that branch
 * requires.
 */
package com.ct.ct10000.services;

import static com.ct.ct10000.services.ServiceJobsTest.PASSWORD;
import static com.ct.ct10000.services.ServiceJobsTest.PHONE;
import static com.ct.ct10000.services.ServiceJobsTest.changePassword;
import static com.ct.ct10000.services.ServiceJobsTest.latestToast;
import static com.ct.ct10000.services.ServiceJobsTest.login;
import static com.ct.ct10000.services.ServiceJobsTest.monthlyBills;
import static com.ct.ct10000.services.ServiceJobsTest.numberLocation;
import static com.ct.ct10000.services.ServiceJobsTest.payByCard;
import static com.ct.ct10000.services.ServiceJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.LoginActivity;
import com.ct.ct10000.activity.MonthActivity;
import com.ct.ct10000.activity.PayByCardActivity;
import com.ct.ct10000.activity.TypeServiceActivity;
import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.util.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The checks and branches the service screens rest on: passwords, cards, a month with one charge,
 * unknown numbers, an expired session.
 */
public class ServiceRulesTest extends AppTestBase {

    @Test
    public void aWrongOldPasswordOrConfirmationIsRefused() throws Exception {
        login(PHONE, PASSWORD);
        // Three refused changes in a row: a wrong old password, then a confirmation that differs
        // from the new password, then empty new fields.
        TypeServiceActivity form = changePassword("000000", "246810", "246810");
        waitFor(() -> "原密码错误，请重新输入".equals(latestToast()));
        form = changePassword(PASSWORD, "246810", "135790");
        waitFor(() -> "两次输入的新密码不一致".equals(latestToast()));
        assertFalse(form.isFinishing());
        // The empty-field toast is asserted at once with no wait, so it comes straight from the
        // form's own check on the click.
        changePassword(PASSWORD, "", "");
        assertEquals("输入内容不能为空！", latestToast());
        // A login with the unchanged PASSWORD still returning "00" shows that none of the refused
        // forms changed the password.
        assertEquals("00", ChmoApi.login(context(), PHONE, PASSWORD, "2", "").resultCode);
    }

    @Test
    public void aCardIsCheckedAndCreditsOnce() throws Exception {
        login(PHONE, PASSWORD);
        // An empty card password gets its toast at once. A wrong password keeps the screen open,
        // and the right one finishes it.
        payByCard("1100223344556688", "");
        assertEquals("输入内容不能为空！", latestToast());
        PayByCardActivity activity = payByCard("1100223344556688", "111111111111111111");
        waitFor(() -> "充值卡卡号或密码错误".equals(latestToast()));
        assertFalse(activity.isFinishing());
        activity = payByCard("1100223344556688", "876543210987654321");
        waitFor(activity::isFinishing);
        // The same card a second time is refused, so one card credits the balance only once.
        payByCard("1100223344556688", "876543210987654321");
        waitFor(() -> "该充值卡已使用".equals(latestToast()));
    }

    @Test
    public void aMonthWithOneChargeShowsItsNote() throws Exception {
        MonthActivity activity = monthlyBills();
        ((LinearLayout) activity.findViewById(R.id.month_list)).getChildAt(3).performClick();
        ViewGroup dock = (ViewGroup) activity.findViewById(R.id.month_shortcut_dock);
        ViewGroup march = (ViewGroup) dock.getChildAt(3).findViewById(R.id.month_detail);
        waitFor(() -> march.getChildCount() > 0);
        assertEquals("[18912345678 2013年03月账单, 18912345678 2013年03月账单   0.00 元, 本月话费尚未出账]", texts(march).toString());
    }

    @Test
    public void anUnknownNumberHasNoLocation() throws Exception {
        // An unknown number gets a different message through the same alert that numberLocation
        // reads.
        assertEquals("抱歉，您所查询的号码15000000000无对应归属地数据", numberLocation("15000000000"));
    }

    @Test
    public void anExpiredSessionLeadsToLogin() throws Exception {
        // A session key the server does not accept is written straight into the preferences
        // instead of logging in.
        context().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.KEY_SESSION_KEY, "expired-session").commit();
        PayByCardActivity activity = payByCard("1100223344556677", "123456789012345678");
        // The wait passes the loading ProgressDialog. The alert after it carries the expiry
        // message, and its positive button must start LoginActivity, checked by class name.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("会话已过期，请重新登录！", String.valueOf(shadowOf(dialog).getMessage()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
