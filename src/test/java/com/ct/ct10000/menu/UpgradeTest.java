/*
 * Covers the upgrade check run from menu item 3 and at home-screen start, the download screen, and
 * the handoff to the package installer. installed rewrites the versionName the package manager
 * reports, so each test picks which side of the newest version the app is on. awaitChecks joins
 * every live thread whose class is named UpgradeCheckThread, then calls waitFor so the posted
 * answers get handled. The download tests compare the saved upgrade.apk byte for byte with the
 * file under stubs/data, and one holds the AsyncTask executor to cancel a download before it runs.
 */
package com.ct.ct10000.menu;

import static com.ct.ct10000.menu.MenuJobsTest.open;
import static com.ct.ct10000.menu.MenuJobsTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.activity.ClientAboutActivity;
import com.ct.ct10000.activity.ClientHelpActivity;
import com.ct.ct10000.activity.MainActivity;
import com.ct.ct10000.download.DownloadView;
import com.ct.ct10000.download.VersionInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The upgrade: the menu's and the home screen's check against the stand-in's newest version 1.0
 * (installed below 0.9: forced dialog; below 1.0: notification), the download and the installer.
 */
public class UpgradeTest extends AppTestBase {

    static void installed(String versionName) {
        // This edits the package info Robolectric's package manager hands out, so later version
        // lookups by the app see this name.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .versionName = versionName;
    }

    /** Waits until every running upgrade check has answered. */
    static void awaitChecks() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by simple class name, so threads of any other class are not
            // waited on. The 15000 ms cap on join keeps a stuck check from hanging the test.
            if (thread.getClass().getSimpleName().equals("UpgradeCheckThread")) {
                thread.join(15000);
            }
        }
        waitFor(() -> true);
    }

    static File downloaded(Activity activity) {
        return new File(activity.getFilesDir(), "upgrade.apk");
    }

    @Test
    public void updateItemOnOldVersionForcesUpgradeThatDownloadsAndOpensInstaller() throws Exception {
        installed("0.8");
        ClientHelpActivity screen = open(ClientHelpActivity.class);
        tap(screen, 3);
        awaitChecks();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message gives the installed and the new version on two lines, and says only the
        // newest version can be used.
        assertEquals("当前版本:V0.8\n发现新版本:V1.0，只有更新到最新版本才能使用",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // The intent DownloadView was started with is reused to build it, so its version extra
        // reaches the download.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownloadView.class.getName(), next.getComponent().getClassName());

        DownloadView download = open(DownloadView.class, next);
        // DownloadView finishes itself once the download is done and the installer has been
        // started.
        waitFor(download::isFinishing);
        Intent installer = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data must point at the file saved in the files directory.
        assertEquals(downloaded(download).getAbsolutePath(), installer.getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/upgrade.apk").toPath()),
                Files.readAllBytes(downloaded(download).toPath()));
    }

    @Test
    public void startUpCheckOnRecentVersionPostsNotificationThatOpensDownload() throws Exception {
        installed("0.9");
        open(MainActivity.class);
        awaitChecks();
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("有新版本", notification.tickerText.toString());
        // getSavedIntent reads the intent wrapped by the PendingIntent, so its target and extras
        // can be checked without firing it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DownloadView.class.getName(), intent.getComponent().getClassName());
        VersionInfo info = (VersionInfo) intent.getSerializableExtra("versionInfo");
        assertEquals("1", info.upgradeType);
        assertEquals("http://update.example/apk/upgrade.apk", info.downloadUrl);
        // This path posts only the notification and shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpgradeIgnoresBackAndItsCancelLeavesTheApp() throws Exception {
        installed("0.8");
        ClientAboutActivity below = open(ClientAboutActivity.class);
        ClientHelpActivity screen = open(ClientHelpActivity.class);
        tap(screen, 3);
        awaitChecks();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back is sent as a full press to the dialog itself. It is still showing afterwards, so
        // the forced dialog cannot be dismissed that way.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // The negative button leaves the app, finishing the screen below as well.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertTrue(below.isFinishing() && screen.isFinishing());
    }

    @Test
    public void newestVersionIsReportedOnlyWhenAskedFromTheMenu() throws Exception {
        MainActivity home = open(MainActivity.class);
        awaitChecks();
        // At the newest version, the start-up check stays silent: no toast and no dialog.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tap(home, 3);
        awaitChecks();
        // Asking from the menu reports the newest version in a toast and posts no notification.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void downloadWithoutContentLengthIsInstalled() throws Exception {
        VersionInfo info = new VersionInfo();
        // Same file as the other downloads, requested with a chunked query. It must still
        // complete, start the installer and match byte for byte.
        info.downloadUrl = "http://update.example/apk/upgrade.apk?chunked";
        DownloadView download = open(DownloadView.class,
                new Intent(context(), DownloadView.class).putExtra("versionInfo", info));
        waitFor(download::isFinishing);
        assertEquals(Intent.ACTION_VIEW, shadowOf(download).getNextStartedActivity().getAction());
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/upgrade.apk").toPath()),
                Files.readAllBytes(downloaded(download).toPath()));
    }

    @Test
    public void downloadCancelledByItsListenerIsDeletedAndNotInstalled() throws Exception {
        // The paused executor holds the download task, so the progress dialog's cancel button is
        // pressed before runAll lets the task run at all.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        VersionInfo info = new VersionInfo();
        info.downloadUrl = "http://update.example/apk/upgrade.apk";
        DownloadView download = open(DownloadView.class,
                new Intent(context(), DownloadView.class).putExtra("versionInfo", info));
        Dialog progress = ShadowDialog.getLatestDialog();
        ((ProgressDialog) progress).getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        executor.runAll();
        waitFor(download::isFinishing);
        assertNull(shadowOf(download).getNextStartedActivity());
        // A cancelled download leaves no file, starts no installer and shows no toast.
        assertFalse(downloaded(download).exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
