/*
 * Drives the service screens end to end through Robolectric. Most tests log in or send a menu
 * request through ChmoApi, then start the screen with that result and a title as extras. They fill
 * its fields, click, and wait for the toast, dialog or finish the screen produces.
 * ServiceRulesTest imports the static helpers here, so their field order and assertions serve both
 * classes. Login stores the session key and phone in the preferences under AppConfig.PREFS_NAME,
 * and the password test puts the password back afterwards.
 */
package com.ct.ct10000.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.CallerlocQuery;
import com.ct.ct10000.activity.HotMobileActivity;
import com.ct.ct10000.activity.MonthActivity;
import com.ct.ct10000.activity.PayByCardActivity;
import com.ct.ct10000.activity.TypeServiceActivity;
import com.ct.ct10000.activity.YouHuiActivity;
import com.ct.ct10000.activity.YouHuiDetail02Activity;
import com.ct.ct10000.activity.YouHuiDetailActivity;
import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.LoginResponse;
import com.ct.ct10000.util.AppConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The service screens, each started with the extras its starters give it, against the stand-in
 * API: change of password, number location, recharge by card, monthly bills, promotions, web pages.
 */
public class ServiceJobsTest extends AppTestBase {
    /** The account whose password and balance these tests change (restoring the password). */
    static final String PHONE = "18987654321";
    /**
     * Both tests here that change the account log in with this pair, and ServiceRulesTest does
     * too, so it must be the account's password whenever a test starts.
     */
    static final String PASSWORD = "654321";

    /**
     * Logs in with account type "2" and writes the session key and phone in one commit; commit
     * writes synchronously, so both values are in the preferences before the next line runs.
     */
    static void login(String phone, String password) {
        LoginResponse login = ChmoApi.login(context(), phone, password, "2", "");
        context().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.KEY_SESSION_KEY, login.sessionId).putString(AppConfig.KEY_PHONE, login.phone).commit();
    }

    /** A request as the menus send it: the method and its parameters, as key, value, ... */
    static BaseResult request(String method, String... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", method);
        // After "method", params are read as key, value pairs. An odd count makes params[i + 1]
        // throw ArrayIndexOutOfBoundsException, and a repeated key keeps only its last value.
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return ChmoApi.sendRequest(context(), map);
    }

    /**
     * setup() runs the whole create, start, resume and visible cycle, so the returned activity
     * already has its views built when the caller looks them up.
     */
    static <T extends Activity> T open(Class<T> screen, BaseResult result, String title) {
        Intent intent = new Intent(context(), screen).putExtra("BaseResult", result).putExtra("Title", title);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The change-password form (bardian.getChangePwdView) with the three passwords sent. */
    static TypeServiceActivity changePassword(String old, String pwd, String again) {
        TypeServiceActivity form = open(TypeServiceActivity.class, request("bardian.getChangePwdView"), "修改服务密码");
        List<EditText> inputs = new ArrayList<EditText>();
        // Visible EditTexts are gathered in tree order. The size check guards the old, new,
        // confirm order that the three setText calls rely on, so a fourth visible field fails here
        // instead of typing into the wrong box.
        for (View view : views(form.findViewById(R.id.container))) {
            if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
                inputs.add((EditText) view);
            }
        }
        assertEquals(3, inputs.size());
        inputs.get(0).setText(old);
        inputs.get(1).setText(pwd);
        inputs.get(2).setText(again);
        form.findViewById(R.id.sumbit).performClick();
        return form;
    }

    static PayByCardActivity payByCard(String cardNo, String cardPwd) {
        // The recharge screen is started with no extras, and both fields are filled before the
        // click so the screen's check sees the two values together.
        PayByCardActivity activity = Robolectric.setupActivity(PayByCardActivity.class);
        ((EditText) activity.findViewById(R.id.card_no)).setText(cardNo);
        ((EditText) activity.findViewById(R.id.card_pwd)).setText(cardPwd);
        activity.findViewById(R.id.pay_button).performClick();
        return activity;
    }

    /** The message shown for a number typed into the location screen. */
    static String numberLocation(String number) throws Exception {
        CallerlocQuery activity = Robolectric.setupActivity(CallerlocQuery.class);
        ((EditText) activity.findViewById(R.id.number_input)).setText(number);
        activity.findViewById(R.id.query_number_button).performClick();
        // The query first shows a ProgressDialog. The wait ends once the latest dialog is another
        // kind, and that alert's message, a CharSequence, is turned into the String result.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static MonthActivity monthlyBills() {
        // The bill menu is requested after logging in as a different account from PHONE; the bill
        // headings asserted later name that account's number.
        login("18912345678", "123456");
        return open(MonthActivity.class, request("bill.queryMonthBillMenu"), "月账单查询");
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first, a parent before its children and children in index order: a LinearLayout
     * holding two TextViews gives three entries, the layout first. A view that is not a ViewGroup
     * gives just itself, because the loop condition fails before the first pass.
     */
    static List<View> views(View root) {
        List<View> all = new ArrayList<View>();
        all.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (View view : views(root)) {
            // Every TextView subclass counts, such as EditText and Button, so button labels appear
            // too. Texts are read at call time, so callers wait for content to load first.
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void theNewPasswordIsStoredAndLogsIn() throws Exception {
        login(PHONE, PASSWORD);
        try {
            TypeServiceActivity form = changePassword(PASSWORD, "246810", "246810");
            // The form finishes itself on success. The toast is read only after that, and the
            // fresh login with the new password must return result code "00".
            waitFor(form::isFinishing);
            assertEquals("密码修改成功，请使用新密码登录", latestToast());
            assertEquals("00", ChmoApi.login(context(), PHONE, "246810", "2", "").resultCode);
        } finally {
            // Runs even when an assertion fails and changes the password from the new one back to
            // PASSWORD by a direct request, so later logins with PASSWORD still succeed.
            request("bardian.changePwd", "initPwd", "246810", "newPwd", PASSWORD, "checkPwd", PASSWORD);
        }
    }

    @Test
    public void aNumberShowsWhereItBelongs() throws Exception {
        assertEquals("您所查询的号码18912345678归属地为广东广州，区号020", numberLocation("18912345678"));
    }

    @Test
    public void aCardCreditsTheBalance() throws Exception {
        login(PHONE, PASSWORD);
        BigDecimal before = new BigDecimal(ChmoApi.queryBalance(context(), "bill.queryBalanceForFace", null).amount);
        PayByCardActivity activity = payByCard("1100223344556677", "123456789012345678");
        waitFor(activity::isFinishing);
        // startsWith leaves the rest of the toast open, and the toast itself is the failure
        // message if it does not match.
        assertTrue(latestToast(), latestToast().startsWith("充值成功，充值金额50.00元"));
        BigDecimal after = new BigDecimal(ChmoApi.queryBalance(context(), "bill.queryBalanceForFace", null).amount);
        // BigDecimal.equals also compares scale. A balance of "12.30" plus 50 gives 62.30 with
        // scale 2, so the later reply must read "62.30", not "62.3".
        assertEquals(before.add(new BigDecimal("50")), after);
    }

    @Test
    public void monthlyBillsHaveATabPerMonth() throws Exception {
        MonthActivity activity = monthlyBills();
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.month_list);
        // Four month tabs are expected. Each tab's TextViews give year and month as two texts, and
        // tab i shows its bill in dock child i, which is how the first and second months are found
        // below.
        assertEquals(4, tabs.getChildCount());
        assertEquals("[2013年, 06月]", texts(tabs.getChildAt(0)).toString());
        ViewGroup dock = (ViewGroup) activity.findViewById(R.id.month_shortcut_dock);
        View june = dock.getChildAt(0).findViewById(R.id.month_detail);
        // The detail group is filled only after a reply, so the test waits for its first child
        // before reading the texts.
        waitFor(() -> ((ViewGroup) june).getChildCount() > 0);
        assertEquals("[18912345678 2013年06月账单, 费用合计：84.70元, 月基本费, 套餐月基本费   59.00 元, 通信费, "
                + "国内通话费   12.30 元, 短信费   3.40 元, 上网费   10.00 元, 以上费用仅供参考，以实际出账为准]", texts(june).toString());

        // Clicking the second tab loads that month into the dock's second child; only its heading
        // is checked.
        tabs.getChildAt(1).performClick();
        View may = dock.getChildAt(1).findViewById(R.id.month_detail);
        waitFor(() -> ((ViewGroup) may).getChildCount() > 0);
        assertEquals("18912345678 2013年05月账单", texts(may).get(0));
    }

    @Test
    public void aPromotionOpensItsDetail() throws Exception {
        YouHuiActivity list = open(YouHuiActivity.class, request("interaction.getFavourList"), "优惠促销");
        ListView listView = (ListView) list.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());
        // The click uses a freshly made row view for position 0. The wait only peeks, because
        // getNextStartedActivity removes the intent from the queue and is needed just below.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(YouHuiDetail02Activity.class.getName(), next.getComponent().getClassName());

        // The detail screen is built from the very intent the list started, so it receives the
        // extras the list put on it.
        YouHuiDetail02Activity detail = Robolectric.buildActivity(YouHuiDetail02Activity.class, next).setup().get();
        assertEquals("充100送50话费", ((TextView) detail.findViewById(R.id.xTitleText)).getText().toString());
        String content = ((TextView) detail.findViewById(R.id.dialogTitleText)).getText().toString();
        assertTrue(content, content.contains("单笔充值100元即送50元话费"));
    }

    @Test
    public void webPagesLoadTheirAddress() {
        // This page is started directly with jumpURL and Title extras, and getLastLoadedUrl checks
        // that the WebView was asked to load exactly that address.
        Intent intent = new Intent(context(), YouHuiDetailActivity.class)
                .putExtra("jumpURL", "http://wap.example/favour/summer.html").putExtra("Title", "暑期特惠");
        YouHuiDetailActivity page = Robolectric.buildActivity(YouHuiDetailActivity.class, intent).setup().get();
        assertEquals("http://wap.example/favour/summer.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("暑期特惠", ((TextView) page.findViewById(R.id.xTitleText)).getText().toString());

        // The hot mobile screen gets no extras, so the address it loads comes from the screen
        // itself.
        HotMobileActivity hot = Robolectric.setupActivity(HotMobileActivity.class);
        assertEquals("http://mobile.vendor.example/hotmobile/",
                shadowOf((WebView) hot.findViewById(R.id.hotmobileWv)).getLastLoadedUrl());
    }
}
