/*
 * Keeps one SharedPreferences file, "appstat.apps", as a map from package name to a pipe-joined
 * version record. One shared instance, built on the application context, serves QasService$1's
 * full save, and removeAppInfo deletes a single entry.
 */
package com.mellerex.appstat.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * The installed apps the tracker knows: package name to "versionName|versionCode|firstInstallTime".
 */
public final class AppInfoStore {
	private static AppInfoStore instance;

	private final SharedPreferences prefs;

	private AppInfoStore(Context context) {
		prefs = context.getSharedPreferences("appstat.apps", Context.MODE_PRIVATE);
	}

	public static synchronized AppInfoStore getInstance(Context context) {
		if (instance == null) {
			instance = new AppInfoStore(context.getApplicationContext());
		}
		return instance;
	}

	public void saveAppInfo(PackageInfo pack) {
		// Saving a package that is already present overwrites its entry; commit writes
		// synchronously, once per package.
		prefs.edit().putString(pack.packageName,
				pack.versionName + "|" + pack.versionCode + "|" + pack.firstInstallTime).commit();
	}

	public void removeAppInfo(String packageName) {
		prefs.edit().remove(packageName).commit();
	}
}
