/*
 * Cancel handler: broadcasts the exit action with "exit" set true so listening screens can close,
 * then calls StatAgent.onAppStop.
 */
package com.ct.ct10000.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ct.ct10000.util.AppConfig;
import com.mellerex.stat.StatAgent;

/**
 * 取消强制升级：不升级不能使用，退出程序
 */
class UpgradeCancelListener implements DialogInterface.OnClickListener {

	private Activity activity;

	UpgradeCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(AppConfig.KEY_EXIT);
		intent.putExtra("exit", true);
		activity.sendBroadcast(intent);
		StatAgent.onAppStop();
	}
}
