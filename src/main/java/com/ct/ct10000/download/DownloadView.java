/*
 * Screen for an upgrade download. onCreate reads the "versionInfo" extra, sets the target to
 * upgrade.apk in the files directory, shows AppUpgrader's shared progress dialog on a 0 to 100
 * scale with the update notes and a cancel button, then starts DownloadView$DownloadTask on the
 * download URL; the task finishes this activity.
 */
package com.ct.ct10000.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ct.ct10000.R;

import java.io.File;

/**
 * 下载新版本：显示下载进度，下载完成后打开安装界面
 */
public class DownloadView extends Activity implements DialogInterface.OnClickListener {

	VersionInfo versionInfo;
	// openFileOutput写入的文件，位于getFilesDir()
	File tempFile;
	// 用户取消下载，由ProgressListener返回给AppUpgrader.downloadFile
	volatile boolean isCanceledByUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		versionInfo = (VersionInfo) getIntent().getSerializableExtra("versionInfo");
		tempFile = new File(getFilesDir(), "upgrade.apk");

		AppUpgrader.progressDialog = new ProgressDialog(this);
		AppUpgrader.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		AppUpgrader.progressDialog.setTitle(R.string.download_title);
		AppUpgrader.progressDialog.setMessage(versionInfo.updateNote);
		AppUpgrader.progressDialog.setMax(100);
		// With back and outside taps disabled, the cancel button is the only way out, and it goes
		// through isCanceledByUser.
		AppUpgrader.progressDialog.setCancelable(false);
		AppUpgrader.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.download_cancel), this);
		AppUpgrader.progressDialog.show();

		new DownloadView$DownloadTask(this).execute(versionInfo.downloadUrl);
	}

	// 取消下载
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Tapping the button also dismisses the dialog, but the download stops only when the task
		// next reads this flag.
		isCanceledByUser = true;
	}
}
