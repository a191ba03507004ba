/*
 * Passes the activity and views to separate helper objects: one becomes the button's click
 * listener, and the other two each run on a newly started thread.
 */
package com.ct.ct10000.util;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.ct.ct10000.view.ScrollForeverTextView;

public final class FavourableUtil {
	public static void setOnClickFavourable(Activity activity,
			ImageButton favourable) {
		favourable.setOnClickListener(new FavourableUtil$3(activity));
	}

	public static void startFlipping(Activity activity,
			ViewFlipper vfFavourable, int resId) {
		// Each call starts a new thread, so repeated calls run several at once.
		new Thread(new FavourableUtil$1(activity, vfFavourable, resId))
				.start();
	}

	public static void startScrolling(Activity activity,
			ScrollForeverTextView stvFavourable, boolean hot) {
		new Thread(new FavourableUtil$2(activity, stvFavourable, hot)).start();
	}
}
