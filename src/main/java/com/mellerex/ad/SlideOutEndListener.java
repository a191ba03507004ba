/*
 * When the slide-out animation ends, posts an AdShowTask to the view's message queue, so the swap
 * runs after the animation callback returns.
 */
package com.mellerex.ad;

import android.view.animation.Animation;

final class SlideOutEndListener
  implements Animation.AnimationListener
{
  private AdView view;
  
  SlideOutEndListener(AdView view)
  {
    this.view = view;
  }
  
  public final void onAnimationEnd(Animation animation)
  {
    this.view.post(new AdShowTask(this.view));
  }
  
  public final void onAnimationRepeat(Animation animation) {}
  
  public final void onAnimationStart(Animation animation) {}
}
