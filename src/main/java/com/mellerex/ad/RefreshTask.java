/*
 * Runs on the refresh Timer thread at each interval while the window has focus. With no ads it
 * asks the view to fetch. Otherwise it advances adIndex and posts AdSwitchTask to the main
 * handler.
 */
package com.mellerex.ad;

import android.util.Log;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
    final AdView view;

    RefreshTask(AdView view) {
        this.view = view;
    }

    public final void run() {
        if ((this.view.isWindowFocused) && (this.view.refreshIntervalMs > 0))
        {
            Log.d("AdSample SDK", "Requesting a fresh ad because a request interval passed (" + this.view.refreshIntervalMs / 1000 + " seconds).");
            if((this.view.adList == null) || (this.view.adList != null && this.view.adList.size() == 0)){
            	this.view.requestFreshAd();
            } else {
            	// Wraps around: with 3 ads, index 2 advances to 3 and is reset to 0.
            	this.view.adIndex ++;
            	if(this.view.adIndex >= this.view.adList.size()){
            		this.view.adIndex = 0;
            	}
            	int visibility = this.view.getRawVisibility();
            	AdView.mainHandler.post(new AdSwitchTask(this, visibility));
            }
            
        }
    }
}
