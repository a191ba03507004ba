/*
 * Handles a dialog click by asking the user to confirm a forced switch to CTWAP login. Confirming
 * toggles the preferred APN through ApnDao, waits on a background thread for a connection, and
 * then starts a new LoginTask on the UI thread. Declining dismisses the prompt and returns to the
 * task's auto-login dialog.
 */
package com.ct.ct10000.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.ct.ct10000.util.ApnDao;
import com.ct.ct10000.util.NetworkUtil;

class ForceSwitchListener implements DialogInterface.OnClickListener {
	private LoginTask task;

	ForceSwitchListener(LoginTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setIcon(R.drawable.icon_alert);
		builder.setTitle("确定强制切换为CTWAP登陆吗？");
		// The prompt cannot be cancelled, so the user must choose one of the two buttons, and each
		// button dismisses it.
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new ApnDao(task.activity.getContentResolver()).togglePreferredApn();
				Toast.makeText(task.activity, "网关切换成功 ，请稍候！", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				// The wait runs on its own thread because it can take about 103 seconds, 3 seconds
				// plus up to 100 one-second polls, which would block the UI thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(3000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Wait up to about 100 seconds for the connection to come back before logging in again
						for (int i = 0; i < 100; i++) {
							if (NetworkUtil.hasActiveConnection(task.activity)) {
								break;
							}
							try {
								Thread.sleep(1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// AsyncTask.execute must be called on the main thread, so the new login is
						// posted there. It runs even when no connection appeared within the
						// polling limit.
						task.activity.runOnUiThread(new Runnable() {
							public void run() {
								new LoginTask(task.activity, true).execute(new String[] { "", "", "1", "" });
							}
						});
					}
				}).start();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				task.showAutoLoginDialog();
			}
		});
		builder.create().show();
	}
}
