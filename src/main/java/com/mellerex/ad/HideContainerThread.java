package com.mellerex.ad;

import android.graphics.Matrix;
import android.view.View;

final class HideContainerThread
  extends Thread
{
  private AdBannerView container;
  
  HideContainerThread(AdBannerView container)
  {
    this.container = container;
  }
  
  /**
   * Reverses ShowContainerThread. The identity matrix clears any image transform before the image
   * is shown again, then the click animation counts as finished.
   */
  public final void run()
  {
    if (this.container.progressBar != null)
    {
      this.container.progressBar.setVisibility(View.INVISIBLE);
      this.container.removeView(this.container.progressBar);
    }
    if (this.container.imageView != null)
    {
      this.container.imageView.setImageMatrix(new Matrix());
      this.container.imageView.setVisibility(View.VISIBLE);
    }
    this.container.animating = false;
  }
}
