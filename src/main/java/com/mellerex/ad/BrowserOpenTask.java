/*
 * Handles an ad click on its own thread. It tells the ad's listener the ad is dismissed, opens the
 * ad's clickUrl in a viewing activity, and then tells the listener the ad is shown, whether or not
 * the launch worked.
 */
package com.mellerex.ad;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class BrowserOpenTask extends Thread {
    private AdInfo ad;
    
	BrowserOpenTask(AdInfo ad) {
		this.ad = ad;
	}

	public final void run()
	{
		if (this.ad.listener != null) {
			this.ad.listener.onAdDismiss();
		}
		
		if (this.ad.clickUrl != null)
		{
			Intent intent;
			if (Log.isLoggable("AdSample SDK", Log.DEBUG)) {
				Log.d("AdSample SDK", "Opening " + this.ad.clickUrl);
			}
			
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.ad.clickUrl));
			// NEW_TASK lets the activity start from a context that may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try
			{
				this.ad.context.startActivity(intent);
			}
			catch (Exception e)
			{
				Log.e("AdSample SDK", "Could not open browser on ad click to " + this.ad.clickUrl, e);
			}
		}

		if (this.ad.listener != null)
			this.ad.listener.onAdShow();
	}
}
