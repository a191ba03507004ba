/*
 * Returning true for back consumes the key, so the dialog stays open; every other key passes
 * through.
 */
package com.ct.ct10000.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 升级对话框屏蔽返回键
 */
class UpgradeKeyListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
