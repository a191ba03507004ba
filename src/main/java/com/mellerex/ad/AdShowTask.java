/*
 * Runnable that hides the current AdView container, binds the ad at adList[adIndex] into the next
 * container, and then shows it and slides it in. The slide-in animation is built on the first run
 * with a ContainerSwapListener attached, and later runs reuse it.
 */
package com.mellerex.ad;

import android.view.View;

final class AdShowTask implements Runnable
{
  final AdView adView;

  public AdShowTask(AdView adView)
  {
    this.adView = adView;
  }

  public final void run()
  {
    if (this.adView.currentContainer != null)
    {
      this.adView.currentContainer.setVisibility(View.GONE);
  	  AdView.deviceBrand = "0";
  	}
  	//初始化显示广告数据
  	this.adView.nextContainer.bindAd((AdInfo)this.adView.adList.get(this.adView.adIndex), this.adView.getContext());
  	this.adView.nextContainer.setVisibility(View.VISIBLE);
  	if (this.adView.slideInSet == null)
  	{
  	  this.adView.slideInSet = this.adView.createSlideInAnimation();
  	  this.adView.slideInSet.setAnimationListener(new ContainerSwapListener(this));
  	}
  	
  	this.adView.nextContainer.startAnimation(this.adView.slideInSet);
  }
}
