/*
 * On a dialog click, opens LoginActivity from the task's activity and then finishes that activity,
 * so Back does not return to it.
 */
package com.ct.ct10000.task;

import android.content.DialogInterface;
import android.content.Intent;

import com.ct.ct10000.activity.LoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {
	private LoginTask task;

	LoginRedirectListener(LoginTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(this.task.activity, LoginActivity.class);
		this.task.activity.startActivity(intent);
		this.task.activity.finish();
	}
}
