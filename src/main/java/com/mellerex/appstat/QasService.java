package com.mellerex.appstat;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;



/**
 * Install tracker: records every installed app once, then marks the full save done so that
 * BootReceiver keeps the store current on each package change. Runs only while no host app that
 * carries its own tracker is installed.
 */
public class QasService extends Service {

	private static QasService instance;

	public static boolean containsQasService(PackageManager packageManager, String[] packageNames) {
		for (String name : packageNames) {
			try {
				packageManager.getPackageInfo(name, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return false;
	}

	public static QasService getInstance() {
		return instance;
	}

	public void shutdownService() {
		stopSelf();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!getSharedPreferences("appstat.prefs", MODE_PRIVATE).getBoolean("isAllAppInfoSave", false)) {
			new Thread(new QasService$1(this)).start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
