package com.ct.ct10000.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ct.ct10000.util.HttpUtil;

/**
 * Downloads one image, then shows it on the UI thread if the view still wants this url.
 */
final class RemoteImageView$1 implements Runnable {
	private RemoteImageView view;
	private String url;

	RemoteImageView$1(RemoteImageView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void run() {
		Bitmap bitmap = HttpUtil.downloadBitmap(view.getContext(), url);
		if (bitmap != null) {
			new Handler(Looper.getMainLooper()).post(new RemoteImageView$1$1(this, bitmap));
		}
	}

	final void show(Bitmap bitmap) {
		if (url.equals(view.getTag())) {
			view.setImageBitmap(bitmap);
		}
	}
}
