/*
 * Exercises the statistics agent against a stub stat server: each test starts the agent, waits on
 * its static executor, then checks what the server received in StatServer.BATCHES and what the
 * ReportDatabase still holds. The stores, the batch list and the server's errorcode are static and
 * outlive a test, so freshStores resets them before each test and serverAnswersAgain puts
 * errorcode back after. drain is the only synchronization point with the agent's background work.
 * The last test drives the boot receiver and the tracker service instead of the agent.
 */
package com.ct.ct10000.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.ct.ct10000.AppTestBase;
import com.mellerex.appstat.QasService;
import com.mellerex.appstat.d.AppInfoStore;
import com.mellerex.appstat.receiver.BootReceiver;
import com.mellerex.stat.StatAgent;
import com.mellerex.stats.db.ReportDatabase;
import com.mellerex.stats.model.AdInfo;
import com.mellerex.stats.model.MonthlyUsage;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StatServer;

public class StatAgentTest extends AppTestBase {
    private ReportDatabase db;

    @Before
    public void freshStores() {
        // Nulling the cached singletons makes getInstance build new stores; without it a store
        // cached by an earlier test would be reused.
        ReflectionHelpers.setStaticField(ReportDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(AppInfoStore.class, "instance", null);
        db = ReportDatabase.getInstance(context());
        // BATCHES collects across tests, so it is emptied for each test to count from zero.
        StatServer.BATCHES.clear();
    }

    @After
    public void serverAnswersAgain() {
        // A test that sets "99" would otherwise leave every later test facing a refusing server.
        StatServer.errorcode = "00";
    }

    /** Starts the agent and waits until its work (device record, upload) is done. */
    private void startAndWait() throws Exception {
        // start returns before its work is done; drain waits for it.
        StatAgent.start(context());
        drain();
    }

    private static void drain() throws Exception {
        // shutdown lets queued tasks finish but accepts no new ones, and awaitTermination fails
        // the test after 15 s instead of hanging. A shut-down executor rejects new tasks, so a
        // fresh pool is put in the static field for the next agent call.
        ExecutorService executor = ReflectionHelpers.getStaticField(StatAgent.class, "executor");
        executor.shutdown();
        assertTrue(executor.awaitTermination(15, TimeUnit.SECONDS));
        ReflectionHelpers.setStaticField(StatAgent.class, "executor", Executors.newFixedThreadPool(2));
    }

    private static AdInfo event(String id) {
        AdInfo e = new AdInfo();
        e.eventId = id;
        e.createTime = "20261216 10:00:00";
        return e;
    }

    @Test
    public void startSendsStoredDataOnceAndKeepsThePolicy() throws Exception {
        // The first start makes the device record; with no events stored no batch goes out.
        startAndWait();
        assertEquals("nothing stored, nothing sent", 0, StatServer.BATCHES.size());

        db.saveEvent(event("1001"));
        startAndWait();
        assertEquals(1, StatServer.BATCHES.size());
        assertTrue(StatServer.BATCHES.get(0).get("events").contains("1001"));
        assertEquals(IMSI, StatServer.BATCHES.get(0).get("clientImsi"));
        assertTrue(db.loadEvents().isEmpty());
        // After an accepted upload the event is deleted and the record holds policy 3600 and a
        // flow limit of 4 * 1024 * 1024 = 4194304 bytes.
        assertEquals(3600, db.loadDeviceInfo().policy);
        assertEquals(4L * 1024 * 1024, db.loadDeviceInfo().flowLimit);
    }

    @Test
    public void valuesWithFormCharactersArriveWhole() throws Exception {
        startAndWait();
        // Space, &, = and + all have meaning in form encoding; the value must reach the server
        // unchanged.
        db.saveEvent(event("1005 a&b=c+d"));
        startAndWait();
        assertTrue(StatServer.BATCHES.get(0).get("events").contains("1005 a&b=c+d"));
    }

    @Test
    public void refusedUploadKeepsTheData() throws Exception {
        startAndWait();
        // Set after the first start, so only the upload is refused: the batch still arrives, yet
        // the event stays stored.
        StatServer.errorcode = "99";
        db.saveEvent(event("1002"));
        startAndWait();
        assertEquals(1, StatServer.BATCHES.size());
        assertEquals(1, db.loadEvents().size());
    }

    @Test
    public void monthlyLimitStopsTheUpload() throws Exception {
        startAndWait();
        MonthlyUsage usage = new MonthlyUsage();
        // Calendar.MONTH is zero-based, so +1 gives 1..12. Usage equal to the flow limit leaves no
        // allowance this month, so nothing is sent and the event stays.
        usage.month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        usage.bytesSent = db.loadDeviceInfo().flowLimit;
        db.insertMonthlyUsage(usage);
        db.saveEvent(event("1003"));
        startAndWait();
        assertEquals(0, StatServer.BATCHES.size());
        assertEquals(1, db.loadEvents().size());
    }

    @Test
    public void changedSimDropsTheStoredData() throws Exception {
        startAndWait();
        db.saveEvent(event("1004"));
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // A subscriber id other than the one recorded by the first start: the agent takes the new
        // id, drops the stored event and sends nothing.
        shadowOf(tm).setSubscriberId("460030987654321");
        startAndWait();
        assertEquals("460030987654321", db.loadDeviceInfo().imsi);
        assertTrue(db.loadEvents().isEmpty());
        assertEquals(0, StatServer.BATCHES.size());
    }

    @Test
    public void eventsRunsAndCrashesAreStoredForTheNextBatch() throws Exception {
        startAndWait();
        StatAgent.reportEvent("2001");
        // reportEvent and onAppStop run on the executor, so each is drained before the database is
        // read.
        drain();
        assertEquals("2001", ((AdInfo) db.loadEvents().get(0)).eventId);

        StatAgent.onAppStop();
        drain();
        assertEquals(1, db.loadTrafficRecords().size());

        // A one-element array because the lambda may only capture effectively final locals; it
        // keeps the event count seen when the handler runs.
        int[] storedWhenTheProcessEnds = {0};
        // This handler stands for the end of the process; the count of 2 (event 2001 plus the
        // crash) shows the crash was stored before the previous handler was called.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> storedWhenTheProcessEnds[0] = db.loadEvents().size());
        StatAgent.installCrashHandler(context());
        // Calling the handler directly keeps the test thread alive instead of throwing.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals(2, storedWhenTheProcessEnds[0]);
        AdInfo crash = (AdInfo) db.loadEvents().get(1);
        assertEquals("crashReport", crash.eventId);
        assertTrue(crash.otherMsg.contains("boom"));
    }

    @Test
    public void bootStartsTheTrackerWhichKeepsTheInstalledApps() throws Exception {
        Application app = (Application) context();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.versionName = "2.0";
        shadowOf(app.getPackageManager()).installPackage(other);

        // The shadow application records the service the boot receiver starts without running it,
        // so buildService runs it by hand.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QasService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(QasService.class, started).create().startCommand(0, 1);
        // The tracker stores the apps in the background; the flag it sets marks the end of that
        // work.
        waitFor(() -> app.getSharedPreferences("appstat.prefs", 0).getBoolean("isAllAppInfoSave", false));
        assertNotNull(app.getSharedPreferences("appstat.apps", 0).getString("com.example.other", null));

        shadowOf(app.getPackageManager()).deletePackage("com.example.other");
        // The entry is gone right after onReceive returns, so the removal is handled
        // synchronously.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.other")));
        assertEquals(null, app.getSharedPreferences("appstat.apps", 0).getString("com.example.other", null));
    }
}
