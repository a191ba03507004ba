/*
 * Keeps the widget's figures current: each start logs in if needed, queries bill, balance and data
 * usage, stores them in default shared preferences and broadcasts to FlowWidget to redraw. A
 * repeating ten-minute RTC alarm restarts the service to repeat this. The screen receiver cancels
 * the alarm while the screen is off, and re-arms it on screen-on, refreshing at once if the last
 * refresh is over ten minutes old. The static disabled flag makes the next start cancel the alarm
 * and stop.
 */
package com.ct.ct10000.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BillInfo;
import com.ct.ct10000.api.model.FlowInfo;
import com.ct.ct10000.api.model.LoginResponse;
import com.ct.ct10000.util.NetworkUtil;

public class WidgetService extends Service {
	SharedPreferences prefs;
	public static boolean disabled = false;
	/**
	 * Static and set at class load, so a screen-on within ten minutes of that skips the refresh;
	 * refreshData resets it when a refresh begins, not when it succeeds.
	 */
	static long lastUpdateTime = System.currentTimeMillis();
	AlarmManager alarmManager;
	PendingIntent alarmIntent;
	private ScreenReceiver screenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Request code 0 and an identical intent make this match the one ScreenReceiver rebuilds,
		// so re-arming replaces the alarm instead of adding one.
		alarmIntent = PendingIntent.getService(this, 0, new Intent(this, WidgetService.class), 0);
		// refresh every ten minutes
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 600000L,
				600000L, alarmIntent);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		screenReceiver = new ScreenReceiver(this);
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("WidgetService", "WidgetService onStart");
		if (disabled == true) {
			try {
				alarmManager.cancel(alarmIntent);
			} catch (Exception e) {
			}
			stopSelf();
		} else {
			refreshData();
			super.onStart(intent, startId);
		}
	}

	final void refreshData() {
		// Without a connection nothing runs and lastUpdateTime keeps its old value.
		if (NetworkUtil.hasConnection(this))
			new Thread(new Runnable() {
				@Override
				public void run() {
					lastUpdateTime = System.currentTimeMillis();
					// A stored session is checked with a bill query; an empty amount clears it so
					// the login below fetches a new one. A login answering with an empty session
					// id ends the run with no redraw broadcast.
					String sessionId = prefs.getString("session_key", null);
					if (sessionId == null) {
						try {
							LoginResponse response = ChmoApi.login(WidgetService.this, "", "", "1", "");
							if (response != null) {
								if (TextUtils.isEmpty(response.sessionId))
									return;
								prefs.edit().putString("session_key", response.sessionId).commit();
								sessionId = response.sessionId;
							}
						} catch (Exception e) {
						}
					} else {
						try {
							BillInfo response = ChmoApi.queryBalance(WidgetService.this, "bill.queryBillNowForFace",
									sessionId);
							if (response != null) {
								if (!TextUtils.isEmpty(response.amount))
									prefs.edit().putString("tel_fee_key", response.amount).commit();
								else
									// an empty answer means the stored session has expired
									sessionId = null;
							}
						} catch (Exception e) {
						}
					}
					if (sessionId == null) {
						try {
							LoginResponse response = ChmoApi.login(WidgetService.this, "", "", "1", "");
							if (response != null) {
								if (TextUtils.isEmpty(response.sessionId))
									return;
								prefs.edit().putString("session_key", response.sessionId).commit();
								sessionId = response.sessionId;
							}
						} catch (Exception e) {
						}
					}
					// Each query has its own try so one failure does not stop the rest; empty
					// answers leave the previous figures in place.
					try {
						BillInfo response = ChmoApi.queryBalance(WidgetService.this, "bill.queryBillNowForFace",
								sessionId);
						if (response != null && !TextUtils.isEmpty(response.amount))
							prefs.edit().putString("tel_fee_key", response.amount).commit();
					} catch (Exception e) {
					}
					try {
						BillInfo response = ChmoApi.queryBalance(WidgetService.this, "bill.queryBalanceForFace",
								sessionId);
						if (response != null && !TextUtils.isEmpty(response.amount))
							prefs.edit().putString("balance_key", response.amount).commit();
					} catch (Exception e) {
					}
					try {
						FlowInfo response = ChmoApi.queryFlow(WidgetService.this, sessionId);
						// Total and used go in one commit, keeping the pair the widget divides
						// consistent.
						if (response != null && !TextUtils.isEmpty(response.total))
							prefs.edit().putString("total_key", response.total).putString("used_key", response.used)
									.commit();
					} catch (Exception e) {
					}

					WidgetService.this.sendBroadcast(new Intent(WidgetService.this, FlowWidget.class));
				}
			}).start();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	/**
	 * Holds the service so its alarm fields can be replaced; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	class ScreenReceiver extends BroadcastReceiver {
		private WidgetService service;

		ScreenReceiver(WidgetService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (service.alarmManager != null) {
					service.alarmManager.cancel(service.alarmIntent);
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// The alarm was cancelled while the screen was off, so a stale refresh is caught
				// up here.
				if ((System.currentTimeMillis() - WidgetService.lastUpdateTime) > 600000L) {
					service.refreshData();
				}
				service.alarmManager = (AlarmManager) service.getSystemService(ALARM_SERVICE);
				Intent i = new Intent(service, WidgetService.class);
				service.alarmIntent = PendingIntent.getService(service, 0, i, 0);
				service.alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
						+ 600000L, 600000L, service.alarmIntent);
			}
		}
	}
}
