/*
 * Drives the 3G software screens with Robolectric: the entry screen's three buttons, and the hot
 * download and WAP site tab hosts with the tab activities that page returns for a tag such as
 * "tab1". It also covers the ApkManager rows that lead to backup and restore. List rows are
 * checked through text by position and view id, and taps by the intent they start. Backup and
 * restore work on the folder that mountCard returns. One test points http.proxyPort at a local
 * HTTP server to get a reply that is not a list.
 */
package com.ct.ct10000.software;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.activity.ApkManager;
import com.ct.ct10000.activity.BackupActivity;
import com.ct.ct10000.activity.HotDownloads;
import com.ct.ct10000.activity.HotList;
import com.ct.ct10000.activity.RestoreActivity;
import com.ct.ct10000.activity.WZ3GActivity;
import com.ct.ct10000.activity.WapList;
import com.ct.ct10000.activity.WapListGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The jobs of 3G software: its entry, hot downloads, WAP sites, backup and restore. */
public class SoftwareJobsTest extends SoftwareTestBase {

    @Test
    public void theEntryOpensTheThreeScreens() {
        WZ3GActivity entry = Robolectric.setupActivity(WZ3GActivity.class);
        // buttons and screens are parallel arrays, so button i must start screens[i].
        // getNextStartedActivity takes each intent off the queue, so each pass sees only its own.
        int[] buttons = {R.id.wz3g_hot_downloads, R.id.wz3g_wap_sites, R.id.wz3g_apk_manager};
        Class<?>[] screens = {HotDownloads.class, WapListGroup.class, ApkManager.class};
        for (int i = 0; i < buttons.length; i++) {
            entry.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void hotDownloadsListTheFirstPageReloadByRankAndPageOn() throws Exception {
        HotDownloads hot = Robolectric.setupActivity(HotDownloads.class);
        HotList all = (HotList) page(hot, "tab1", null);
        ListView list = (ListView) all.findViewById(R.id.hot_list);
        // A footer makes the adapter a HeaderViewListAdapter, so the 12 rows are counted on the
        // wrapped adapter, which leaves the footer out.
        assertEquals(12, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("天气通", text(list, 0, R.id.hot_item_title));
        assertEquals("作者:词海软件", text(list, 2, R.id.hot_item_author));
        assertEquals("价格:2.00元", text(list, 2, R.id.hot_item_price));
        assertEquals("版本:3.0.2", text(list, 2, R.id.hot_item_version));

        // the month tab: the apps by their downloads of the month
        hot.findViewById(R.id.tab_month_layout).performClick();
        HotList month = (HotList) page(hot, "tab3", null);
        list = (ListView) month.findViewById(R.id.hot_list);
        assertEquals("手机词典", text(list, 0, R.id.hot_item_title));
        assertEquals("俄罗斯方块", text(list, 2, R.id.hot_item_title));

        // "more" brings the second and last page, and then goes
        View more = list.getAdapter().getView(12, null, list);
        assertEquals("更多...", ((TextView) more).getText().toString());
        list.performItemClick(more, 12, 12);
        // pages copies list because list is reassigned and the lambda needs an effectively final
        // variable.
        ListView pages = list;
        waitFor(() -> pages.getFooterViewsCount() == 0);
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("计算器", text(list, 13, R.id.hot_item_title));

        // back to the all tab: its page is still there, shown again without a request
        hot.findViewById(R.id.tab_all_layout).performClick();
        assertFalse(all.isFinishing());
        assertSame(all.getWindow().getDecorView(), ((ViewGroup) hot.findViewById(R.id.tabcontent)).getChildAt(0));
    }

    @Test
    public void aTabWhoseReplyIsNoListSaysSoInsteadOfShowingTheLastList() throws Exception {
        HotDownloads hot = Robolectric.setupActivity(HotDownloads.class);
        page(hot, "tab1", null);
        // the next reply is a busy page, not the list
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", e -> {
            // A response length of 0 selects chunked encoding, so the body can be written after
            // the headers and ends when the exchange closes.
            e.sendResponseHeaders(200, 0);
            e.getResponseBody().write("<html>busy</html>".getBytes("UTF-8"));
            e.close();
        });
        busy.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
        try {
            hot.findViewById(R.id.tab_week_layout).performClick();
            // The loading dialog is captured right after the click, and the test waits until it is
            // no longer showing.
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
        } finally {
            System.setProperty("http.proxyPort", port);
            busy.stop(0);
        }
        assertEquals("对不起，系统繁忙，请稍候再试！", ShadowToast.getTextOfLatestToast());
        // No activity is kept under "tab2" after the bad reply, so the tab does not fall back to
        // an earlier list.
        assertNull(hot.getLocalActivityManager().getActivity("tab2"));
    }

    @Test
    public void aTapOnAnAppDownloadsItFromItsUrl() throws Exception {
        HotDownloads hot = Robolectric.setupActivity(HotDownloads.class);
        HotList all = (HotList) page(hot, "tab1", null);
        ListView list = (ListView) all.findViewById(R.id.hot_list);
        // Row 1 is tapped with its own row view, and the tap must start ACTION_VIEW on that app's
        // download address.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://plugins.example:8008/ifserviceOmaTest/download/bus.apk", intent.getDataString());
    }

    @Test
    public void wapTabsListTheirSitesAndATapOpensTheSite() throws Exception {
        WapListGroup group = Robolectric.setupActivity(WapListGroup.class);
        WapList first = (WapList) page(group, "tab1", null);
        ListView list = (ListView) first.findViewById(R.id.wap_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("新闻快报", text(list, 0, R.id.wap_item_name));
        assertEquals("国内外要闻", text(list, 0, R.id.wap_item_desc));

        group.findViewById(R.id.tab4).performClick();
        WapList sports = (WapList) page(group, "tab4", null);
        list = (ListView) sports.findViewById(R.id.wap_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("篮球频道", text(list, 1, R.id.wap_item_name));
        // A null view is passed, so the tap is handled from the position alone, and row 1 opens
        // its site with ACTION_VIEW.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(sports).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://wap.example/basketball/", intent.getDataString());
    }

    /** What ApkManager's row at position starts. */
    static Intent fromApkManager(int position) {
        // Row 0 must be backup and row 1 restore, as the title check requires. The returned intent
        // builds the next screen, so that screen gets whatever ApkManager put on it.
        ApkManager manager = Robolectric.setupActivity(ApkManager.class);
        ListView rows = (ListView) manager.findViewById(R.id.apk_list);
        assertEquals(position == 0 ? "应用软件备份" : "应用软件恢复", text(rows, position, R.id.apk_item_title));
        rows.performItemClick(null, position, position);
        return shadowOf(manager).getNextStartedActivity();
    }

    @Test
    public void backupCopiesTheSelectedAppsToTheCard() throws Exception {
        // The backup list loads in the background, so the test waits for its adapter before
        // checking the single row of the installed app.
        File folder = mountCard();
        File apk = installNotes();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class, fromApkManager(0)).setup().get();
        ListView list = (ListView) backup.findViewById(R.id.app_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("记事本", text(list, 0, R.id.app_name));
        assertEquals("版本号:2.1", text(list, 0, R.id.app_version));

        // Select-all then backup runs the copy, and the done button showing marks its end. The
        // progress text must then count 1 of 1, and the copied file must match the installed apk
        // byte for byte.
        backup.findViewById(R.id.app_all_check).performClick();
        backup.findViewById(R.id.btn_backup).performClick();
        waitFor(() -> backup.findViewById(R.id.btn_done).getVisibility() == View.VISIBLE);
        assertEquals("已经备份1个/共1个", ((TextView) backup.findViewById(R.id.progress_text)).getText().toString());
        assertArrayEquals(Files.readAllBytes(apk.toPath()),
                Files.readAllBytes(new File(folder, "com.example.notes-1.apk").toPath()));
    }

    @Test
    public void aCopyThatFailsIsCountedAndTheBackupEnds() throws Exception {
        mountCard();
        // Deleting the installed apk leaves the app listed but its file gone, so its copy fails;
        // the run still reaches the done button and counts 0 of 1.
        installNotes().delete();
        BackupActivity backup = Robolectric.setupActivity(BackupActivity.class);
        ListView list = (ListView) backup.findViewById(R.id.app_list);
        waitFor(() -> list.getAdapter() != null);
        backup.findViewById(R.id.app_all_check).performClick();
        backup.findViewById(R.id.btn_backup).performClick();
        waitFor(() -> backup.findViewById(R.id.btn_done).getVisibility() == View.VISIBLE);
        assertEquals("已经备份0个/共1个", ((TextView) backup.findViewById(R.id.progress_text)).getText().toString());
    }

    @Test
    public void backupBeforeTheListHasLoadedAsksForASelection() throws Exception {
        mountCard();
        // An executor that drops every task keeps the app list from ever loading. The latest
        // dialog is cancelled before the click, and with no list the screen asks for a selection.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        BackupActivity backup = Robolectric.setupActivity(BackupActivity.class);
        ShadowDialog.getLatestDialog().cancel();
        backup.findViewById(R.id.btn_backup).performClick();
        assertEquals("请选择要备份的软件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreListsTheBackupsAndATapOpensTheInstaller() throws Exception {
        // The app's own apk is copied onto the card as a backup, so the restore row should show
        // this app's name and installed version.
        File backup = new File(mountCard(), "ct10000.apk");
        Files.copy(appApk().toPath(), backup.toPath());
        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, fromApkManager(1)).setup().get();
        ListView list = (ListView) restore.findViewById(R.id.restore_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("请点击需要还原的软件", ShadowToast.getTextOfLatestToast());
        assertEquals(context().getString(R.string.app_name), text(list, 0, R.id.app));
        String version = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        assertEquals("版本号:" + version, text(list, 0, R.id.version));

        // Tapping row 0 must start ACTION_VIEW on that backup's file URI, with the package archive
        // MIME type that the installer handles.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(restore).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(backup), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }
}
