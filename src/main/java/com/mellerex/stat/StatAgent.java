/*
 * Holds the agent's static entry points and the state they share with the tasks. start records the
 * subscriber id, a traffic baseline and the run start time, then queues InitTask; onAppStop queues
 * the traffic record; reportEvent queues one event; installCrashHandler sets the crash handler.
 * Each call does nothing while isInvalid holds, so start must come first, and without a subscriber
 * id the agent stays inactive. All tasks share one pool of two threads, so their order is not
 * fixed.
 */
package com.mellerex.stat;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mellerex.stats.model.AdInfo;
import com.mellerex.stats.model.DeviceInfo;
import com.mellerex.stats.util.DateUtil;
import com.mellerex.stats.util.TrafficStatsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StatAgent {
	/**
	 * Baseline values set by start and read by FlowReportTask to compute this run's traffic.
	 */
	static int uid;
	static long startTxBytes;
	static long startRxBytes;
	public static short appId;
	public static int channel;
	public static String imsi;
	public static String version;
	public static DeviceInfo sessionInfo;
	static Context context;
	/**
	 * Read by the tasks as a gate. InitTask sets 1 when a positive policy is stored, and crash and
	 * event uploads go out only at 2.
	 */
	static int state = 0;
	static int defaultPolicy = 24 * 60 * 60;
	public static String runStartTime = "";
	static String runEndTime = "";
	/**
	 * Two threads, so an event or flow task may run while InitTask is still loading device info.
	 */
	static ExecutorService executor = Executors.newFixedThreadPool(2);

	private static boolean qasServiceRunning = false;

	public static void start(Context context) {
		if (context != null) {
			// getSubscriberId can return null when no SIM is available, and isInvalid then stops
			// every call.
			StatAgent.imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		}
		StatAgent.appId = 13;
		channel = 0;
		StatAgent.context = context;
		if (isInvalid()) {
			return;
		}

		qasServiceRunning = false;
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// At most 30 running services are checked, so a matching service beyond that count is
			// not found.
			List runningServiceInfos = activityManager.getRunningServices(30);
			if (runningServiceInfos != null) {
				int size = runningServiceInfos.size();
				for (int i = 0; i < size; i++) {
					if ("com.mellerex.appstat.QasService".equals(((ActivityManager.RunningServiceInfo) runningServiceInfos.get(i)).service.getClassName())) {
						qasServiceRunning = true;
						break;
					}
				}
			}
		} catch(Exception e) {
		}

		// Traffic is only measured here when the QAS service is not running
		if (!qasServiceRunning) {
			uid = android.os.Process.myUid();
			startTxBytes = TrafficStatsUtil.getTxBytes(uid);
			startRxBytes = TrafficStatsUtil.getRxBytes(uid);
		}

		state = 0;
		runStartTime = DateUtil.format(new Date());

		executor.execute(new InitTask(context));
	}

	public static void onAppStop() {
		if (isInvalid()) {
			return;
		}

		runEndTime = DateUtil.format(new Date());
		if (!qasServiceRunning) {
			executor.execute(new FlowReportTask());
			try {
				// Holds the calling thread for one second after queuing the task, giving the pool
				// time to store the record. It does not wait for the task to finish.
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void reportEvent(String eventId) {
		if (isInvalid()) {
			return;
		}

		List events = new ArrayList();
		AdInfo event = new AdInfo();
		event.createTime = DateUtil.format(new Date());
		event.eventId = eventId;
		event.subEvent = emptyValue();
		event.otherMsg = emptyValue();
		events.add(event);

		executor.execute(new EventReportTask(events, event));
	}

	public static void installCrashHandler(Context context) {
		if (isInvalid()) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
	}

	private static boolean isInvalid() {
		// All of these are required: a non-zero appId, a context, a state from 0 to 2 and a
		// non-empty subscriber id. start sets appId and context before its own check.
		return appId == 0 || context == null || state < 0 || state > 2 || TextUtils.isEmpty(imsi);
	}

	private static String emptyValue() {
		String value = null;
		if (!TextUtils.isEmpty(value)) {
			return value.length() > 30 ? value.substring(0, 30) : value;
		}

		return "";
	}
}
