package com.ct.ct10000.util;

import android.widget.TextView;

/**
 * Sets the ticker's text on the UI thread.
 */
final class FavourableUtil$2$1 implements Runnable {
	private TextView textView;
	private String text;

	FavourableUtil$2$1(TextView textView, String text) {
		this.textView = textView;
		this.text = text;
	}

	@Override
	public void run() {
		textView.setText(text);
	}
}
