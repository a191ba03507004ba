/*
 * Runnable posted with runOnUiThread so the check thread's message is shown as a short toast on
 * the UI thread, where toasts must be made.
 */
package com.ct.ct10000.download;

import android.app.Activity;
import android.widget.Toast;

/**
 * 在界面线程中提示检测结果
 */
class UpgradeCheckThread$1 implements Runnable {

	private Activity activity;
	private String message;

	UpgradeCheckThread$1(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
