package com.ct.ct10000.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.ct.ct10000.R;

/**
 * Dialogs shared by the screens and tasks.
 */
public final class DialogUtil {

	/**
	 * Shown when the server answers "07": the session has expired, and its button leads to the
	 * login screen.
	 */
	public static void showSessionExpired(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.ic_dialog_alert);
		builder.setTitle("提示");
		builder.setMessage("会话已过期，请重新登录！");
		builder.setPositiveButton("确定", new DialogUtil$1(activity));
		builder.create().show();
	}
}
