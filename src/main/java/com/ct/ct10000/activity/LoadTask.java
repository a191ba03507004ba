/*
 * Loads the backup package paths off the UI thread behind a cancellable progress dialog, then
 * binds them to the activity's list. onPreExecute and onPostExecute run on the UI thread with
 * doInBackground between them, so apkPaths is written before the adapter that reads it is created.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ct.ct10000.util.ApkFileUtil;

class LoadTask extends AsyncTask<Void, Void, Void> {
	private RestoreActivity activity;

	LoadTask(RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// With no backups the list gets no adapter, so it has no rows to click.
		if (activity.apkPaths.size() > 0) {
			activity.adapter = new ApkAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
			Toast.makeText(activity, "请点击需要还原的软件", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "当前没有可还原软件，请先备份！",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, null,
				"数据查询中...", true, true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.apkPaths = ApkFileUtil.listBackupFiles();
		return null;
	}
}
