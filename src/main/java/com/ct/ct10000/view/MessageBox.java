package com.ct.ct10000.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message in a dialog with one button that closes it.
 */
public final class MessageBox {

	public static void show(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}
}
