/*
 * Forwards a banner click to its ad with the owning AdView's site id, channel id and secret key. A
 * banner without an AdView does nothing.
 */
package com.mellerex.ad;

final class UpdateAdThread extends Thread {
    private AdBannerView container;

    UpdateAdThread(AdBannerView container) {
        this.container = container;
    }

    public final void run() {
        if(container.adView != null){
        	container.ad.onAdClicked(container.adView.siteId, container.adView.channelId, container.adView.secretKey);
        }
    }
}
