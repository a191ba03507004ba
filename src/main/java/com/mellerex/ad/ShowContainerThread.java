/*
 * Hides a banner's image and shows and adds its progress bar in its place. HideContainerThread
 * undoes these steps.
 */
package com.mellerex.ad;

import android.view.View;

final class ShowContainerThread
  extends Thread
{
  private AdBannerView container;
  
  ShowContainerThread(AdBannerView container)
  {
    this.container = container;
  }
  
  public final void run()
  {
    if (this.container.imageView != null) {
      this.container.imageView.setVisibility(View.INVISIBLE);
    }
    if (this.container.progressBar != null)
    {
      this.container.progressBar.setVisibility(View.VISIBLE);
      this.container.addView(this.container.progressBar);
    }
  }
}
