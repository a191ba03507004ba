/*
 * Checks the rules the menu flows rest on, reusing MenusJobsTest's static helpers. The tests cover
 * which screen an item opens, chosen by its method or by the type of the server's reply, and that
 * a month screen given an empty list builds no month entries. They also check that a guest stays
 * on page 3 while other pages load nothing, that menu files are cached per phone except for page
 * 0, and that an expiry met when submitting a business action shows the login dialog and starts no
 * screen.
 */
package com.ct.ct10000.menus;

import static com.ct.ct10000.menus.MenusJobsTest.PHONE;
import static com.ct.ct10000.menus.MenusJobsTest.dialog;
import static com.ct.ct10000.menus.MenusJobsTest.dock;
import static com.ct.ct10000.menus.MenusJobsTest.login;
import static com.ct.ct10000.menus.MenusJobsTest.next;
import static com.ct.ct10000.menus.MenusJobsTest.open;
import static com.ct.ct10000.menus.MenusJobsTest.page;
import static com.ct.ct10000.menus.MenusJobsTest.session;
import static com.ct.ct10000.menus.MenusJobsTest.shows;
import static com.ct.ct10000.menus.MenusJobsTest.swipeLeft;
import static com.ct.ct10000.menus.MenusJobsTest.tab;
import static com.ct.ct10000.menus.MenusJobsTest.tap;
import static com.ct.ct10000.menus.MenusJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.AreaCodeQuery;
import com.ct.ct10000.activity.CallerlocQuery;
import com.ct.ct10000.activity.HotMobileActivity;
import com.ct.ct10000.activity.LocationQuery;
import com.ct.ct10000.activity.MainInfoTab;
import com.ct.ct10000.activity.MonthActivity;
import com.ct.ct10000.activity.PayByCardActivity;
import com.ct.ct10000.activity.TypeBusinessActivity;
import com.ct.ct10000.activity.TypeListActivity;
import com.ct.ct10000.activity.TypeServiceActivity;
import com.ct.ct10000.activity.TypeTextActivity;
import com.ct.ct10000.activity.WZ3GActivity;
import com.ct.ct10000.activity.YouHuiActivity;
import com.ct.ct10000.activity.YouHuiDetailActivity;
import com.ct.ct10000.api.model.ListResult;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.Md5Util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the menu jobs rest on: dispatch by method and by type, guest limits, cache, "07". */
public class MenusRulesTest extends AppTestBase {

    @Before
    public void noPromotionsYet() {
        // Clears the shared static menu cache so that no earlier test's menus leak in.
        AppConfig.menuCache = null;
    }

    /** Taps the item of page i (reached by its tab) and returns what it starts. */
    private static Intent tapOn(MainInfoTab tab, int i, String title) throws Exception {
        // Index i selects opt_item_(i+1), which moves the dock to page i before its item is
        // tapped; an index above 5 throws ArrayIndexOutOfBoundsException.
        tab.findViewById(new int[] {R.id.opt_item_1, R.id.opt_item_2, R.id.opt_item_3, R.id.opt_item_4,
                R.id.opt_item_5, R.id.opt_item_6}[i]).performClick();
        tap(page(tab, i), title);
        // Only the intent is returned, and next consumes it, so each call sees just the start that
        // its own tap caused.
        return next(tab);
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void itemsOpenTheirScreenByMethodOrByTheReplysType() throws Exception {
        login(PHONE, "123456");
        MainInfoTab tab = tab(0);
        // A web item opens YouHuiDetailActivity and passes its address in "jumpURL".
        Intent web = tapOn(tab, 0, "暑期上网特惠");
        assertOpens(YouHuiDetailActivity.class, web);
        assertEquals("http://wap.example/favour/summer.html", web.getStringExtra("jumpURL"));
        assertOpens(YouHuiActivity.class, tapOn(tab, 0, "最新优惠"));
        assertOpens(HotMobileActivity.class, tapOn(tab, 0, "热门手机"));
        assertOpens(MonthActivity.class, tapOn(tab, 1, "月账单查询"));
        assertOpens(PayByCardActivity.class, tapOn(tab, 2, "充值卡充值"));
        assertOpens(WZ3GActivity.class, tapOn(tab, 3, "软件下载"));
        // This item starts a VIEW intent for its URL instead of an app screen.
        Intent music = tapOn(tab, 3, "天翼音乐");
        assertEquals(Intent.ACTION_VIEW, music.getAction());
        assertEquals("http://music.example/wap/", music.getDataString());
        assertOpens(TypeListActivity.class, tapOn(tab, 4, "常用业务"));
        assertOpens(TypeServiceActivity.class, tapOn(tab, 4, "修改密码"));
        assertOpens(TypeBusinessActivity.class, tapOn(tab, 4, "WiFi卡购买"));
        assertOpens(CallerlocQuery.class, tapOn(tab, 5, "号码归属地"));
        assertOpens(AreaCodeQuery.class, tapOn(tab, 5, "区号查询"));
        Intent places = tapOn(tab, 5, "WiFi热点查询");
        assertOpens(LocationQuery.class, places);
        // The extra carries "WIFI热点查询", which differs in case from the item's title.
        assertEquals("WIFI热点查询", places.getStringExtra("Title"));
        tab.findViewById(R.id.opt_item_6).performClick();
        // The PUK item's reply is shown in a TypeTextActivity, so its screen is built and read.
        tap(page(tab, 5), "PUK码查询");
        TypeTextActivity puk = open(tab, TypeTextActivity.class);
        assertTrue(texts(puk.findViewById(R.id.container)).contains("PUK码   87654321"));
    }

    @Test
    public void aMonthScreenWithNoMonthsOpensWithoutTabs() {
        ListResult none = new ListResult();
        // The list is empty rather than null, so the screen gets a result with nothing in it.
        none.items = new ArrayList<MenuItem>();
        Intent intent = new Intent(context(), MonthActivity.class).putExtra("BaseResult", none);
        MonthActivity month = Robolectric.buildActivity(MonthActivity.class, intent).setup().get();
        assertEquals(0, ((ViewGroup) month.findViewById(R.id.month_list)).getChildCount());
    }

    @Test
    public void guestsStayOnThe3GPageWhoseItemsTheyMayOpen() throws Exception {
        // Key "0" with no phone stands for a guest.
        session("0", null);
        MainInfoTab tab = tab(3);
        // Neither tapping the first tab nor swiping moves the guest off page 3, and page 0's list
        // never gets an adapter.
        tab.findViewById(R.id.opt_item_1).performClick();
        swipeLeft(dock(tab));
        assertEquals(3, dock(tab).currentScreen);
        assertNull(page(tab, 0).getAdapter());
        // A guest can still open this page 3 item, which starts a VIEW intent for its URL.
        tap(page(tab, 3), "天翼视讯");
        assertEquals("http://video.example/wap/", next(tab).getDataString());
    }

    @Test
    public void menusAreCachedPerPhoneExceptThePromotionsPage() throws Exception {
        login(PHONE, "123456");
        MainInfoTab tab = tab(0);
        shows(page(tab, 0), "最新优惠");
        // Page 0, the promotions page, writes no cache file, even after its menu has shown.
        assertFalse(new File(tab.getCacheDir(), Md5Util.md5("menu.queryMenu02" + PHONE)).exists());

        tapOn(tab, 1, "话费查询");
        // The fee submenu file uses its own method name, "menu.queryFeeMenu", with the phone.
        File fees = new File(tab.getCacheDir(), Md5Util.md5("menu.queryFeeMenu" + PHONE));
        String menu = new String(Files.readAllBytes(fees.toPath()), "UTF-8");
        Files.write(fees.toPath(), menu.replace("实时话费", "缓存的实时话费").getBytes("UTF-8"));
        tap(page(tab, 1), "话费查询");
        TypeListActivity cached = open(tab, TypeListActivity.class);
        shows((ListView) cached.findViewById(R.id.list), "缓存的实时话费");

        // another line has its own files: its menus come from the server
        login("18987654321", "654321");
        // A different phone changes the MD5 file names, so the edited file is not read and the
        // server's title shows.
        MainInfoTab other = tab(1);
        tap(page(other, 1), "话费查询");
        shows((ListView) open(other, TypeListActivity.class).findViewById(R.id.list), "实时话费");
    }

    @Test
    public void aSessionExpiredAnywhereShowsTheLoginDialogInsteadOfTheReply() throws Exception {
        login(PHONE, "123456");
        MainInfoTab tab = tab(4);
        tap(page(tab, 4), "常用业务");
        TypeListActivity common = open(tab, TypeListActivity.class);
        tap((ListView) common.findViewById(R.id.list), "来电显示");
        TypeBusinessActivity business = open(common, TypeBusinessActivity.class);
        // The session is replaced after the business screen opened, so the expiry is met only on
        // submit.
        session("expired", PHONE);
        business.findViewById(R.id.sumbit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !confirm.isShowing());
        AlertDialog expired = dialog();
        assertEquals("会话已过期，请重新登录！", shadowOf(expired).getMessage().toString());
        // No screen is started from the business screen after expiry.
        assertNull(shadowOf(business).getNextStartedActivity());
    }
}
