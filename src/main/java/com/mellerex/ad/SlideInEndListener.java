/*
 * When the flip-out animation ends, posts an AdFlipTask to the view's message queue, so it runs
 * after the animation callback returns.
 */
package com.mellerex.ad;

import android.view.animation.Animation;

final class SlideInEndListener
  implements Animation.AnimationListener
{
  private AdView view;
  
  SlideInEndListener(AdView view)
  {
    this.view = view;
  }
  
  public final void onAnimationEnd(Animation animation)
  {
    this.view.post(new AdFlipTask(this.view));
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation) {}
}
