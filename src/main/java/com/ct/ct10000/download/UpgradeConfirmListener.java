/*
 * Confirm handler of the upgrade dialog: starts DownloadView with the VersionInfo under the
 * "versionInfo" extra, the key DownloadView.onCreate reads back for the download URL and notes.
 */
package com.ct.ct10000.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 确定升级：打开下载界面
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {

	private Activity activity;
	private VersionInfo versionInfo;

	UpgradeConfirmListener(Activity activity, VersionInfo versionInfo) {
		this.activity = activity;
		this.versionInfo = versionInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, DownloadView.class);
		intent.putExtra("versionInfo", versionInfo);
		activity.startActivity(intent);
	}
}
