/*
 * Fetches the ad list on a background thread when the view has none, holding the view's lock
 * during the fetch. If any ads came back, it posts AdCleanupTask to the main handler. isRequesting
 * is cleared on both the normal path and the exception path.
 */
package com.mellerex.ad;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

final class FreshAdThread extends Thread
{
  final AdView view;
  
  FreshAdThread(AdView view)
  {
      this.view = view;
  }
  
  public final void run()
  {
	  Context context;
	  try
	  {
		  context = this.view.getContext();
		  synchronized (this.view)
		  {
			  AdView adView = this.view;
			  if((adView.adList == null) || (adView.adList != null && adView.adList.size() == 0)){
				
				  String siteId = this.view.siteId;
			
		      	  String channelId = this.view.channelId;
		      	  String secretKey = this.view.secretKey;
		      	  ArrayList ads = AdRequester.fetchAdList(context, siteId, channelId, secretKey);
		      	  this.view.adList = ads;
			  }
			  
		  }
		  
		  // If the fetch returns a null list, this call fails and control ends in the catch block.
		  if (this.view.adList.size() > 0) {
	
	    	  AdView.mainHandler.post(new AdCleanupTask(this));
		  }
		  this.view.isRequesting = false;
	  }
	  catch (Exception e)
	  {
		  Log.e("AdSample SDK", "Unhandled exception requesting a fresh ad.", e);
		  this.view.isRequesting = false;
	  }
  }
}
