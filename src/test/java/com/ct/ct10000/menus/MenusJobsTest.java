/*
 * Drives the menu screens through Robolectric as a member, a guest or an expired session would use
 * them, and checks what each tap shows or starts. The static helpers are also used by
 * MenusRulesTest. login and session store a session key and phone in the app's shared preferences,
 * and tab builds MainInfoTab on a chosen page. page and dock reach one page's list inside the
 * ShortcutDock, shows and tap find an item there by its title, and next and open take the next
 * started intent and build its screen. Each test stores a session before it builds its first
 * screen.
 */
package com.ct.ct10000.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.LoginActivity;
import com.ct.ct10000.activity.MainActivity;
import com.ct.ct10000.activity.MainInfoListActivity;
import com.ct.ct10000.activity.MainInfoTab;
import com.ct.ct10000.activity.TypeBusinessActivity;
import com.ct.ct10000.activity.TypeListActivity;
import com.ct.ct10000.activity.TypeTextActivity;
import com.ct.ct10000.activity.YouHuiActivity;
import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.LoginResponse;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.FavourableUtil;
import com.ct.ct10000.util.Md5Util;
import com.ct.ct10000.view.RemoteImageView;
import com.ct.ct10000.view.ShortcutDock;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The service menus as a member uses them, from the home screen or a menu page, against the stand-in API. */
public class MenusJobsTest extends AppTestBase {
    /**
     * The number most tests log in with; it also forms part of the cache file names checked below,
     * which are the MD5 of a menu method name joined with this phone.
     */
    static final String PHONE = "18912345678";

    @Before
    public void noPromotionsYet() {
        // menuCache is a static field, so it outlives any one activity and test; nulling it stops
        // menus or promotions loaded by an earlier test from being seen by the next one.
        AppConfig.menuCache = null;
    }

    static void login(String phone, String password) {
        // Logs in through the API and keeps only the returned session id and phone; the "2" and ""
        // arguments are passed as they stand.
        LoginResponse login = ChmoApi.login(context(), phone, password, "2", "");
        session(login.sessionId, login.phone);
    }

    static void session(String key, String phone) {
        // commit() writes synchronously, so a screen built right after reads these values; a null
        // phone, as the guest test passes, removes that key, because putString with null acts as
        // remove.
        context().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.KEY_SESSION_KEY, key).putString(AppConfig.KEY_PHONE, phone).commit();
    }

    static MainInfoTab tab(int position) {
        // The "position" extra picks the dock page the screen opens on, and setup() takes the
        // activity through create, start and resume.
        Intent intent = new Intent(context(), MainInfoTab.class).putExtra("position", position);
        return Robolectric.buildActivity(MainInfoTab.class, intent).setup().get();
    }

    static ShortcutDock dock(MainInfoTab tab) {
        // The dock holds one child per page, and its currentScreen field is the index of the page
        // now shown.
        return (ShortcutDock) tab.findViewById(R.id.sd);
    }

    static ListView page(MainInfoTab tab, int i) {
        // Child i of the dock is page i; each page has its own menu_view list, whose adapter stays
        // null while that page has not loaded, as the guest test asserts for page 0.
        return (ListView) dock(tab).getChildAt(i).findViewById(R.id.menu_view);
    }

    /** Waits for the list to hold the item and returns its position. */
    static int shows(ListView list, String title) throws Exception {
        // A one-element array lets the lambda hand back the position, since captured locals must
        // be effectively final; the loop keeps the last match, and the null check keeps waiting
        // while the page has not loaded.
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (title.equals(((MenuItem) list.getAdapter().getItem(i)).title)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        return at[0];
    }

    static void tap(ListView list, String title) throws Exception {
        int at = shows(list, title);
        // No view is passed; the position doubles as the id, and the list's item listener gets
        // both.
        list.performItemClick(null, at, at);
    }

    static Intent next(Activity activity) throws Exception {
        Intent[] next = {null};
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // exactly one started screen; the assignment inside the condition keeps it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen the activity starts next. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent intent = next(from);
        // The target class is checked before the screen is built, so a wrong dispatch fails here
        // rather than inside setup().
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of a view tree, one a line. */
    static String texts(View view) {
        // Buttons are TextViews too, so their labels are included, as with "订购" in the business
        // test; the walk does not look inside a TextView.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // Children are visited depth-first in order; a view that is neither a TextView nor a
        // ViewGroup adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    static AlertDialog dialog() throws Exception {
        // ProgressDialog is an AlertDialog, so it can be the latest dialog while a request runs;
        // the wait skips it and accepts only a showing answer dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // Points move right to left at a fixed y of 100, which moves the dock one page forward,
        // for example from page 2 to page 3.
        float[] xs = {250, 180, 110, 40};
        for (int i = 0; i < xs.length; i++) {
            // The first point is a down, the last an up, and the two between are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are spaced 20 ms apart: 0, 20, 40 and 60 ms after the down.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 100, 0));
        }
    }

    @Test
    public void aGridCellOpensMainInfoTabOnItsPageWithItsMenu() throws Exception {
        login(PHONE, "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.MainGridView)).performItemClick(null, 1, 1);
        MainInfoTab tab = open(home, MainInfoTab.class);
        assertEquals(1, dock(tab).currentScreen);
        assertEquals("自助查询", ((TextView) tab.findViewById(R.id.tab_title)).getText().toString());
        shows(page(tab, 1), "话费查询");
    }

    @Test
    public void tabsAndSwipesMoveBetweenPagesAndLoadThem() throws Exception {
        login(PHONE, "123456");
        MainInfoTab tab = tab(0);
        // opt_item_3 is the third tab, so it selects page index 2.
        tab.findViewById(R.id.opt_item_3).performClick();
        assertEquals(2, dock(tab).currentScreen);
        assertEquals("充值交费", ((TextView) tab.findViewById(R.id.tab_title)).getText().toString());
        shows(page(tab, 2), "充值卡充值");
        // The swipe starts from page 2, so a single page forward lands on page 3.
        swipeLeft(dock(tab));
        assertEquals(3, dock(tab).currentScreen);
        assertEquals("玩转3G", ((TextView) tab.findViewById(R.id.tab_title)).getText().toString());
        shows(page(tab, 3), "软件下载");
    }

    @Test
    public void aTabScreenDrawsItsOwnTabBarWhenAnotherIsOpen() throws Exception {
        login(PHONE, "123456");
        MainInfoTab first = tab(0);
        // A second tab screen is built after the first, and the click still goes to the first one;
        // the assertion checks that the first screen's own opt_item_2 got the selected background.
        tab(3);
        first.findViewById(R.id.opt_item_2).performClick();
        assertEquals(R.drawable.bg_bottom_bg, shadowOf(first.findViewById(R.id.opt_item_2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aPageKeepsItsMenuInItsCacheFileForTheNextVisit() throws Exception {
        login(PHONE, "123456");
        shows(page(tab(1), 1), "客户资料");
        // The page 1 menu file is named from the MD5 of "menu.queryMenu01" plus the phone; editing
        // a title in it and seeing the edited title on a new screen shows that the page read the
        // file.
        File cache = new File(context().getCacheDir(), Md5Util.md5("menu.queryMenu01" + PHONE));
        String menu = new String(Files.readAllBytes(cache.toPath()), "UTF-8");
        Files.write(cache.toPath(), menu.replace("客户资料", "缓存的客户资料").getBytes("UTF-8"));
        shows(page(tab(1), 1), "缓存的客户资料");
    }

    @Test
    public void aSubMenuItemOpensItsValues() throws Exception {
        login(PHONE, "123456");
        MainInfoTab tab = tab(1);
        tap(page(tab, 1), "话费查询");
        TypeListActivity fees = open(tab, TypeListActivity.class);
        assertEquals("话费查询", ((TextView) fees.findViewById(R.id.title)).getText().toString());
        tap((ListView) fees.findViewById(R.id.list), "实时话费");
        TypeTextActivity bill = open(fees, TypeTextActivity.class);
        // texts gives one line per TextView: the item title, the phone, then the fee line.
        assertEquals("实时话费\n" + PHONE + "\n本月已产生话费   86.50 元\n", texts(bill.findViewById(R.id.container)));
    }

    @Test
    public void aBusinessButtonAsksThenSendsItsActionAndShowsTheReply() throws Exception {
        // A separate account is used, because ordering changes what that account holds.
        login("13300001111", "111111");
        MainInfoTab tab = tab(4);
        tap(page(tab, 4), "套餐办理");
        TypeListActivity rates = open(tab, TypeListActivity.class);
        tap((ListView) rates.findViewById(R.id.list), "上网流量套餐");
        TypeBusinessActivity business = open(rates, TypeBusinessActivity.class);
        View container = business.findViewById(R.id.container);
        assertTrue(texts(container).startsWith("上网流量套餐\n3G手机上网流量包，按月收取\n10元流量包\n每月150MB国内流量\n订购\n"));
        // The container's fifth child is the row that holds the order button, matching "订购" as the
        // fifth text line; the button is the row's first child.
        Button order = (Button) ((ViewGroup) ((ViewGroup) container).getChildAt(4)).getChildAt(0);
        order.performClick();
        // The click shows the confirmation synchronously, so the latest dialog is read without
        // waiting.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定订购10元流量包吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the confirmation to close matters, because until then dialog() could return
        // the confirmation itself.
        waitFor(() -> !confirm.isShowing());
        assertEquals("您已成功订购10元流量包", shadowOf(dialog()).getMessage().toString());
        // the account now has it: its view offers to cancel it (and that restores the account)
        HashMap<String, String> cancel = new HashMap<String, String>();
        // The cancel goes straight through ChmoApi with the operation's method and code, not
        // through the screens.
        cancel.put("method", "operation.cancelOper");
        cancel.put("operaCode", "LLB10");
        assertEquals("您已成功退订10元流量包", ChmoApi.sendRequest(context(), cancel).message);
    }

    @Test
    public void mainInfoListActivityListsTheMenuOfItsIntent() throws Exception {
        login(PHONE, "123456");
        // "Menutype" chooses which menu the list loads, and "Title" is shown as the header.
        Intent intent = new Intent(context(), MainInfoListActivity.class).putExtra("Title", "业务办理").putExtra("Menutype", "05");
        MainInfoListActivity list = Robolectric.buildActivity(MainInfoListActivity.class, intent).setup().get();
        assertEquals("业务办理", ((TextView) list.findViewById(R.id.titleView)).getText().toString());
        tap((ListView) list.findViewById(R.id.list), "套餐办理");
        TypeListActivity rates = open(list, TypeListActivity.class);
        shows((ListView) rates.findViewById(R.id.list), "短信套餐");
    }

    @Test
    public void promotionsFillTheStripAndTheTickerAndTheButtonListsThem() throws Exception {
        // There is no login in this test: the promotions page loads without a session.
        Intent intent = new Intent(context(), MainInfoListActivity.class).putExtra("Menutype", "04");
        MainInfoListActivity list = Robolectric.buildActivity(MainInfoListActivity.class, intent).setup().get();
        ViewFlipper strip = (ViewFlipper) list.findViewById(R.id.viewFlipper);
        // The strip is expected to hold one child per promotion, two here.
        waitFor(() -> strip.getChildCount() == 2);
        TextView first = (TextView) strip.getChildAt(0).findViewById(R.id.activity_titile_id);
        assertEquals("充100送50话费", first.getText().toString());
        assertEquals(list.getResources().getColor(R.color.list_favourable_text), first.getCurrentTextColor());
        assertTrue(strip.isFlipping());

        TypeListActivity sub = Robolectric.buildActivity(TypeListActivity.class).setup().get();
        TextView ticker = (TextView) sub.findViewById(R.id.tvTicker);
        waitFor(() -> ticker.getText().length() > 0);
        // The ticker reads "热门优惠：" and then each promotion title followed by four spaces.
        assertEquals("热门优惠：充100送50话费    天翼手机上网套餐半价    ", ticker.getText().toString());

        // A bare ImageButton gets the promotions click handler from FavourableUtil; clicking it
        // should open YouHuiActivity listing both promotions.
        ImageButton button = new ImageButton(sub);
        FavourableUtil.setOnClickFavourable(sub, button);
        button.performClick();
        YouHuiActivity promotions = open(sub, YouHuiActivity.class);
        assertEquals(2, ((ListView) promotions.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void anExpiredSessionOffersLogin() throws Exception {
        // With the stored key "expired", the tap is expected to end in the expiry dialog rather
        // than a screen.
        session("expired", PHONE);
        MainInfoTab tab = tab(1);
        tap(page(tab, 1), "客户资料");
        AlertDialog expired = dialog();
        assertEquals("会话已过期，请重新登录！", shadowOf(expired).getMessage().toString());
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button starts LoginActivity from the tab screen.
        assertEquals(LoginActivity.class.getName(), next(tab).getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenTopUpPointsAndTheDataPlans() throws Exception {
        login(PHONE, "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.CashInfo).performClick();
        Intent topUp = next(home);
        assertEquals(MainInfoTab.class.getName(), topUp.getComponent().getClassName());
        // CashInfo starts MainInfoTab on page 2; the intent is only checked, not built.
        assertEquals(2, topUp.getIntExtra("position", -1));
        home.findViewById(R.id.IcAbout).performClick();
        TypeTextActivity points = open(home, TypeTextActivity.class);
        assertTrue(texts(points.findViewById(R.id.container)).contains("可用积分   2680 分"));
        home.findViewById(R.id.Summer).performClick();
        TypeBusinessActivity plans = open(home, TypeBusinessActivity.class);
        assertTrue(texts(plans.findViewById(R.id.container)).startsWith("上网流量套餐\n"));
    }

    @Test
    public void aRemoteImageShowsItsDefaultImageUntilTheDownloadArrives() throws Exception {
        // The activity serves only as the context for the image view.
        Activity activity = Robolectric.buildActivity(TypeListActivity.class).setup().get();
        RemoteImageView image = new RemoteImageView(activity);
        image.setDefaultImage(R.drawable.loading_img);
        image.setImageUrl("http://ads.example/ifservice/images/ad_banner.png");
        Drawable loading = image.getDrawable();
        // The drawable is compared by identity, so the wait ends once the view holds any drawable
        // other than the default one.
        waitFor(() -> image.getDrawable() != loading);
        // The downloaded image is 96 pixels wide, which tells it apart from the default.
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
