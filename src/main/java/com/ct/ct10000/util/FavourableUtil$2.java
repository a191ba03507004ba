/*
 * Background step that builds the ticker text from the cached or freshly fetched promotions and
 * posts it to the UI thread through FavourableUtil$2$1.
 */
package com.ct.ct10000.util;

import android.app.Activity;

import com.ct.ct10000.api.model.ListResult;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.view.ScrollForeverTextView;

/**
 * Fills the ticker with the promotions' titles (see FavourableUtil$1); hot ones are headed
 * 热门优惠.
 */
final class FavourableUtil$2 implements Runnable {
	private Activity activity;
	private ScrollForeverTextView textView;
	private boolean hot;

	FavourableUtil$2(Activity activity, ScrollForeverTextView textView, boolean hot) {
		this.activity = activity;
		this.textView = textView;
		this.hot = hot;
	}

	@Override
	public void run() {
		ListResult result = FavourableUtil$1.promotions(activity);
		// No promotions means nothing is posted and the ticker keeps its old text.
		if (result != null && result.items != null) {
			// Each title is followed by four spaces, so with hot set, titles A and B read "热门优惠：A
			// B    ".
			StringBuilder text = new StringBuilder(hot ? "热门优惠：" : "");
			for (int i = 0; i < result.items.size(); i++) {
				text.append(((MenuItem) result.items.get(i)).title).append("    ");
			}
			activity.runOnUiThread(new FavourableUtil$2$1(textView, text.toString()));
		}
	}
}
