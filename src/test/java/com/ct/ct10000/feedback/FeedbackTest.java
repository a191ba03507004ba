/*
 * Drives the feedback screen under Robolectric. open writes a session and phone into the app's
 * shared preferences before the activity is built, and send types text into the feedback field and
 * clicks the submit button. The first test logs in, submits a unique text and then finds it among
 * ApiFeedback.notions to check the stored account, contact phone and level. The other two check
 * the toasts for refused input and for a refused request, and that the screen stays open.
 */
package com.ct.ct10000.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.FanKuiActivity;
import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.LoginResponse;
import com.ct.ct10000.util.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiFeedback;

/** Feedback (FanKuiActivity): sent with the member's phone, stored with the account; its refusals. */
public class FeedbackTest extends AppTestBase {
    /**
     * Number used to log in. The first test expects it as both the stored account and the
     * linkphone.
     */
    static final String PHONE = "13300001111";

    /** The feedback screen, opened with the given session (logged in when null). */
    static FanKuiActivity open(String session) {
        String phone = PHONE;
        // A null session means log in first, so the preferences hold the session id and phone the
        // login answered with, not PHONE as passed.
        if (session == null) {
            LoginResponse login = ChmoApi.login(context(), PHONE, "111111", "2", "");
            session = login.sessionId;
            phone = login.phone;
        }
        // commit writes synchronously, so both values are in place before setupActivity builds the
        // screen.
        context().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.KEY_SESSION_KEY, session).putString(AppConfig.KEY_PHONE, phone).commit();
        return Robolectric.setupActivity(FanKuiActivity.class);
    }

    static void send(FanKuiActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.feedbackText)).setText(text);
        activity.findViewById(R.id.feedbackSure).performClick();
    }

    @Test
    public void feedbackIsStoredWithTheAccountAndTheScreenCloses() throws Exception {
        FanKuiActivity activity = open(null);
        ((RadioButton) activity.findViewById(R.id.rb3)).performClick();
        // nanoTime makes the text unique, so the loop below can tell this submission from records
        // left by earlier runs.
        String text = "营业厅排队时间太长 " + System.nanoTime();
        send(activity, text);
        waitFor(activity::isFinishing);
        assertEquals("提交成功 ，感谢您的支持！", ShadowToast.getTextOfLatestToast());
        JSONObject stored = null;
        // There is no break, so if the text matched twice the last record would win. If nothing
        // matches, stored stays null and the next line throws.
        for (JSONObject notion : ApiFeedback.notions) {
            if (text.equals(notion.getString("content"))) {
                stored = notion;
            }
        }
        assertEquals(PHONE, stored.getString("account"));
        assertEquals(PHONE, stored.getString("linkphone"));
        // The third radio button was clicked above, and its level is expected as the two-digit
        // string "03".
        assertEquals("03", stored.getString("level"));
    }

    @Test
    public void emptyAndOverlongTextsAreRefused() {
        // A non-null session skips the login step in open.
        FanKuiActivity activity = open("0");
        send(activity, "");
        assertEquals("请输入您的宝贵意见！", ShadowToast.getTextOfLatestToast());
        // This builds 51 NUL characters and replaces each with one character, giving a text one
        // past the limit of 50 that the toast names.
        send(activity, new String(new char[51]).replace('\0', '长'));
        assertEquals("反馈意见不能超过50个字！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedRequestShowsTheBusyMessage() throws Exception {
        // The server is expected to refuse this session, so the request fails instead of storing
        // the text.
        FanKuiActivity activity = open("expired-session");
        send(activity, "建议增加夜间客服");
        // The refusal comes back asynchronously, so the test polls for the toast instead of
        // reading it at once.
        waitFor(() -> "对不起，系统繁忙，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
