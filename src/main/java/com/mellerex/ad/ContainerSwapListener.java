/*
 * When the animation held by an AdShowTask ends, the next container of that task's AdView becomes
 * its current one.
 */
package com.mellerex.ad;

import android.view.animation.Animation;

final class ContainerSwapListener
  implements Animation.AnimationListener
{
  private AdShowTask holder;
  
  ContainerSwapListener(AdShowTask holder)
  {
    this.holder = holder;
  }
  
  public final void onAnimationEnd(Animation animation)
  {
    this.holder.adView.currentContainer = this.holder.adView.nextContainer;
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation) {}
}
