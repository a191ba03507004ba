/*
 * When the flip-in animation ends, the next container becomes the AdView's current container, so
 * the following flip hides it.
 */
package com.mellerex.ad;

import android.view.animation.Animation;

final class AdFlipListener implements Animation.AnimationListener {

  private AdFlipTask task;


  AdFlipListener(AdFlipTask task) {
    this.task = task;
  }


  public final void onAnimationEnd(Animation anim) {
    task.adView.currentContainer = task.adView.nextContainer;
  }

  public final void onAnimationRepeat(Animation anim) {
  }

  public final void onAnimationStart(Animation anim) {
  }
}
