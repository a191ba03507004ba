/*
 * Download task behind DownloadView. doInBackground passes the first URL and the activity's temp
 * file to AppUpgrader.downloadFile with itself as listener, and each progress report returns the
 * activity's cancel flag. Afterwards it dismisses the shared dialog, opens the package installer
 * on success or toasts on failure unless the user cancelled, and always finishes the activity.
 */
package com.ct.ct10000.download;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ct.ct10000.R;

/**
 * 在后台下载安装文件并更新进度，完成后打开安装界面
 */
class DownloadView$DownloadTask extends AsyncTask<String, Integer, Boolean> implements ProgressListener {

	private DownloadView activity;

	DownloadView$DownloadTask(DownloadView activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		return AppUpgrader.downloadFile(activity, urls[0], activity.tempFile, this);
	}

	// 返回true时AppUpgrader.downloadFile停止下载并删除文件
	@Override
	public boolean onProgressChanged(int progressPercentage, int tempFileBytesTotal, int fileBytesTotal) {
		// publishProgress hands the percentage to onProgressUpdate on the UI thread, where the
		// dialog may be touched.
		publishProgress(progressPercentage);
		return activity.isCanceledByUser;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		AppUpgrader.progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		AppUpgrader.progressDialog.dismiss();
		// 用户取消的下载不安装，也不提示
		if (!activity.isCanceledByUser) {
			if (success) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(activity.tempFile), "application/vnd.android.package-archive");
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_LONG).show();
			}
		}
		activity.finish();
	}
}
