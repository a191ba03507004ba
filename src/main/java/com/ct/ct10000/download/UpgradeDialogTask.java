/*
 * Wraps AppUpgrader.showForceUpgradeDialog as a Runnable so it can be posted to the UI thread,
 * where dialogs must be built and shown.
 */
package com.ct.ct10000.download;

import android.app.Activity;

/**
 * 在界面线程中弹出强制升级对话框
 */
class UpgradeDialogTask implements Runnable {

	private Activity activity;
	private VersionInfo versionInfo;

	UpgradeDialogTask(Activity activity, VersionInfo versionInfo) {
		this.activity = activity;
		this.versionInfo = versionInfo;
	}

	@Override
	public void run() {
		AppUpgrader.showForceUpgradeDialog(activity, versionInfo);
	}
}
