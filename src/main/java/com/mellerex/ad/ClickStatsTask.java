/*
 * Reports one click for an ad with a positive id through AdRequester.postStatistic, using the
 * site, channel and key given at construction. Ids of zero or below send nothing, and the server
 * reply is only logged.
 */
package com.mellerex.ad;

import android.content.Context;
import android.util.Log;

final class ClickStatsTask implements Runnable {
	
	private AdInfo ad;
	private final String siteId;
	private final String channelId;
	private final String secretKey;

	ClickStatsTask(AdInfo ad, String siteId, String channelId, String secretKey) {
		this.ad = ad;
		this.siteId = siteId;
		this.channelId = channelId;
		this.secretKey = secretKey;
	}
    
	public final void run() {
		int adIdValue = this.ad.getAdId();
		if (adIdValue > 0) {
			Context context = this.ad.context;
			String adId = String.valueOf(this.ad.getAdId());
			String flag = "1";
			
			String result = AdRequester.postStatistic(context, this.siteId, this.channelId, this.secretKey, adId, flag);
			Log.d("Ad", "clicked post StatistiscAd result :" + result);
		}
	}
}
