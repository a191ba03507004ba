/*
 * Cancels the given LoginTask, with interruption, whenever the dialog it listens to is cancelled.
 */
package com.ct.ct10000.task;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	private LoginTask task;

	CancelListener(LoginTask task) {
		this.task = task;
	}

	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
