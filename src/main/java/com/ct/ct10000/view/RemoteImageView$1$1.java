package com.ct.ct10000.view;

import android.graphics.Bitmap;

/**
 * Runs on the UI thread with a downloaded image.
 */
final class RemoteImageView$1$1 implements Runnable {
	private RemoteImageView$1 download;
	private Bitmap bitmap;

	RemoteImageView$1$1(RemoteImageView$1 download, Bitmap bitmap) {
		this.download = download;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		download.show(bitmap);
	}
}
