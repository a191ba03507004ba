package com.ct.ct10000.util;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.ListResult;

import java.util.HashMap;

/**
 * Fills the promotions strip: the promotions are AppConfig.menuCache, fetched with
 * menu.queryFavourInfoMenu when nothing has cached them yet (ChmoApi.sendRequest stores them
 * there). The strip is filled on the UI thread.
 */
final class FavourableUtil$1 implements Runnable {
	Activity activity;
	ViewFlipper flipper;
	/** A color resource for the strip's text, or an anim resource for its flips. */
	int resId;

	FavourableUtil$1(Activity activity, ViewFlipper flipper, int resId) {
		this.activity = activity;
		this.flipper = flipper;
		this.resId = resId;
	}

	static ListResult promotions(Activity activity) {
		if (AppConfig.menuCache == null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("method", "menu.queryFavourInfoMenu");
			String timestamp = System.currentTimeMillis() + "";
			params.put("timestamp", timestamp);
			params.put("sig", SignUtil.getSignature(activity, timestamp));
			ChmoApi.sendRequest(activity, params);
		}
		return AppConfig.menuCache;
	}

	@Override
	public void run() {
		ListResult result = promotions(activity);
		if (result != null && result.items != null) {
			activity.runOnUiThread(new FavourableUtil$1$1(this, result));
		}
	}
}
