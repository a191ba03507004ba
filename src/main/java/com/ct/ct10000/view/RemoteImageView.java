package com.ct.ct10000.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * An ImageView that shows a default image and then the image at a URL, downloaded off the UI
 * thread with HttpUtil.downloadBitmap. The URL is kept as the view's tag, so a list row that has
 * been recycled for another item ignores the late download of its previous item.
 */
public class RemoteImageView extends ImageView {
	private int defaultImage;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId) {
		this.defaultImage = resId;
		setImageResource(resId);
	}

	public void setImageUrl(String url) {
		loadImage(url, -1, null);
	}

	public void setImageUrl(String url, int position, ListView listView) {
		loadImage(url, position, listView);
	}

	/**
	 * Shows the default image until the download ends. An empty url keeps the default image.
	 */
	public void loadImage(String url, int position, ListView listView) {
		setTag(url);
		if (defaultImage != 0) {
			setImageResource(defaultImage);
		}
		if (!TextUtils.isEmpty(url)) {
			new Thread(new RemoteImageView$1(this, url)).start();
		}
	}
}
