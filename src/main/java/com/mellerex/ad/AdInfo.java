/*
 * Holds one ad parsed from a JSON response and performs its click. parse fills the fields and
 * stores the ad image, which getBitmap loads through a static soft-reference cache keyed by the
 * picture URL. onAdClicked either starts a browser task or opens an activity named by the click
 * URL, and in both cases reports the click on a new thread. Equality and hash codes depend only on
 * the ad text.
 */
package com.mellerex.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AdInfo implements Serializable {

	private String adName;
	private int adId;
	public int adType;
        public  String clickUrl;

	private String imageUrl;
	private String text;
	private int eventType;
	private int category;
	private String description;

	private Bitmap bitmap;

	/**
	 * Static and replaced by each parse, so getBitmap loads images for every ad with the context
	 * from the latest parse.
	 */
	private static Context appContext;

	private String json;

	Context context;

	AdEventListener listener;

	private AdInfo() {}

	/**
	 * Shared by all ads. Its values are soft references, so the garbage collector may clear an
	 * image, and getBitmap then loads it again.
	 */
	private static Map bitmapCache = Collections.synchronizedMap(new HashMap());

	/**
	 * Returns null for null or empty JSON, and for any parse failure, which is logged, such as a
	 * missing key or a non-numeric id. Only text may be absent, in which case optString makes it
	 * empty.
	 */
	public static AdInfo parse(Context context, String json) {

		AdInfo ad = null;
		if (json != null && !json.equals("")) {
			appContext = context;
			ad = new AdInfo();
			ad.context = context;
			ad.json = json;
			try {

				JSONObject obj = new JSONObject(ad.json);
				int adId = obj.getInt("adid");
				String adName = obj.getString("adname");
				int adCategory = obj.getInt("category");
				String adDesc = obj.getString("desc");
				int adType = obj.getInt("adtype");
				String picUrl = obj.getString("picurl");
				String text = obj.optString("text");
				int event = obj.getInt("event");
				String url = obj.getString("openurl");

				ad.imageUrl = picUrl;
				// Drops line breaks: "\n\r" pairs first, then any lone "\n". So "Buy\n\rnow\n"
				// becomes "Buynow", while a lone "\r" stays.
				if (text != null && !"".equals(text)) {
					text = text.replaceAll("\n\r", "");
					text = text.replaceAll("\n", "");
				}
				ad.text = text;
				ad.eventType = event;
				ad.clickUrl = url;
				ad.adId = adId;
				ad.adName = adName;
				ad.category = adCategory;
				ad.description = adDesc;
				ad.adType = adType;
				// Loads the image now and keeps it on the ad, so later getBitmap calls return it
				// without touching the cache. adType 1 or an empty picture URL leaves it null.
				ad.setBitmap(ad.getBitmap());
			} catch (Exception e) {
				Log.e("AdMellerex SDK", "Failed to parse ad response: " + " " + json, e);
				ad = null;
			}
		}

		return ad;
	}

	/**
	 * Never returns normally; it always throws after logging.
	 */
	protected static void logAndThrow(String msg) {
		Log.e("AdMellerex SDK", msg);
		throw new IllegalArgumentException(msg);
	}

	public final String getText() {
		return text;
	}

	/**
	 * Prefers the bitmap stored on the ad. Otherwise, for any adType but 1 that has a picture URL,
	 * it reuses the cached image for that URL or loads one with AdRequester.loadBitmap. A cleared
	 * entry is removed before the reload, and only a non-null result is cached.
	 */
	public final Bitmap getBitmap() {

		Bitmap bmp = null;
		if (this.bitmap != null) {
			bmp = this.bitmap;
		} else if (adType != 1 && !TextUtils.isEmpty(imageUrl)) {

			String url = imageUrl;
			if (url == null || "".equals(url)) {
				url = null;
			}

			if (url != null) {
				SoftReference ref = (SoftReference) bitmapCache.get(url);
				if (ref != null) {
					bmp = (Bitmap) ref.get();
				}

				if (bmp == null) {
					bitmapCache.remove(url);
					bmp = AdRequester.loadBitmap(appContext, url);

					if (bmp != null) {
						bitmapCache.put(url, new SoftReference(bmp));
					}
				}
			}
		}

		return bmp;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final void setClickUrl(String url) {
		this.clickUrl = url;
	}

	public final int getAdId() {
		return this.adId;
	}

	public final void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	/**
	 * eventType 0 opens the click URL through a BrowserOpenTask, eventType 1 starts an activity
	 * named by it, and any other type opens nothing. After the switch, a ClickStatsTask on a new
	 * thread reports the click with the given ids.
	 */
	public final void onAdClicked(String siteId, String channelId, String secretKey) {

		Log.i("AdMellerex SDK", "Ad clicked.");
		switch (eventType) {
		case 0:
			if (clickUrl != null) {
				BrowserOpenTask task = new BrowserOpenTask(this);
				task.start();
			}
			break;
		case 1:
			Map adMap = null;
			if (clickUrl != null && !"".equals(clickUrl)) {
				Log.d("Ad", "Ad clickUrl : " + clickUrl);
				adMap = new HashMap();
				// The click URL reads as pkg/Class?key=value&... For example, "pkg/Foo?id=7" gives
				// packageName pkg, className Foo and id 7, and every entry except className
				// becomes a string extra.
				String className = clickUrl.indexOf("?") < 0 ? clickUrl : clickUrl.substring(0, clickUrl.indexOf("?"));
				if (className != null) {
					if (className.contains("/")) {
						String packageName = className.substring(0,className.indexOf("/"));
						adMap.put("packageName", packageName);
						className = className.substring(className.indexOf("/")+1);
					}
					adMap.put("className", className);
				}
				String query = clickUrl.substring(clickUrl.indexOf("?") + 1);
				String[] params = query.split("&");
				for (String param : params) {
					// A pair with no "=" or an empty value is skipped, and "a=b=c" keeps only a
					// mapped to b.
					String[] pair = param.split("=");
					if (pair != null && pair.length > 1) {
						adMap.put(pair[0], pair[1]);
					}
				}
			} else {
				adMap = null;
			}
			if (adMap != null) {
				Intent intent = new Intent();
				String fullname = (String) adMap.get("className");
				String packagename = (String) adMap.get("packageName");
				Log.d("Ad","start Activity fullName :" + fullname);
				Log.d("Ad","start packageName :" + packagename);
				if(packagename != null && !"".equals(packagename)){
					// a named package is held to this app's own: ads open only its activities
					intent.setClassName(context.getPackageName(), fullname);
				}else{
					intent.setClassName(context, fullname);
				}
				Bundle extras = new Bundle();
				Set<String> set = adMap.keySet();
				for (String name : set) {
					if (!name.equals("className")) {
						Log.d("Ad",name +"-->" + (String) adMap.get(name));
						extras.putSerializable(name, (String) adMap.get(name));
					}
				}
				intent.putExtras(extras);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("Ad","after clicked ActivityNotFoundException :" + e.toString());
				}
			}
			break;
		}
		Thread thread = new Thread(new ClickStatsTask(this, siteId, channelId, secretKey));
		thread.start();
	}

	/**
	 * Two ads are equal when their texts match, with null text counting as empty. Different ads
	 * with the same text are therefore equal, and a HashMap keeps only one of them.
	 */
	@Override
	public final boolean equals(Object other) {
		boolean isSame;

		if (other instanceof AdInfo) {
			AdInfo ad = (AdInfo) other;
			isSame = toString().equals(ad.toString());
		} else {
			isSame = false;
		}
		return isSame;
	}

	@Override
	public final int hashCode() {
		return toString().hashCode();
	}

	@Override
	public final String toString() {
		return (text == null) ? "" : text;
	}

}
