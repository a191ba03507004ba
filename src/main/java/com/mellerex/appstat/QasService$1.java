/*
 * Background job that QasService.onStartCommand starts while the flag is unset. The flag is
 * written only after every package is saved, so a run that dies midway leaves it false and the
 * next start repeats the full save.
 */
package com.mellerex.appstat;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.mellerex.appstat.d.AppInfoStore;

import java.util.List;

/** Saves every installed app, then sets "isAllAppInfoSave". */
class QasService$1 implements Runnable {
	private final QasService service;

	QasService$1(QasService service) {
		this.service = service;
	}

	@Override
	public void run() {
		AppInfoStore store = AppInfoStore.getInstance(service);
		List<PackageInfo> packages = service.getPackageManager().getInstalledPackages(0);
		for (PackageInfo pack : packages) {
			store.saveAppInfo(pack);
		}
		service.getSharedPreferences("appstat.prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("isAllAppInfoSave", true).commit();
	}
}
