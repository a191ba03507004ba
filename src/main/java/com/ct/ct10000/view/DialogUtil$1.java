package com.ct.ct10000.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ct.ct10000.activity.LoginActivity;
import com.ct.ct10000.util.AppConfig;

/**
 * Button of the session-expired dialog: opens LoginActivity and, as the menu's change of user
 * does, closes the open screens with the exit broadcast.
 */
final class DialogUtil$1 implements DialogInterface.OnClickListener {
	private Activity activity;

	DialogUtil$1(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		Intent broadcast = new Intent();
		broadcast.setAction(AppConfig.KEY_EXIT);
		broadcast.putExtra("exit", true);
		activity.sendBroadcast(broadcast);
	}
}
