/*
 * Flips the AdView to its next ad. It hides the current container, rebinds the next container to
 * the ad at adIndex, and plays a 100 ms decelerating flip-in on that container. AdFlipListener
 * makes it the current container when the animation ends.
 */
package com.mellerex.ad;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class AdFlipTask  implements Runnable {

  final AdView adView;

  public AdFlipTask(AdView adView) {
    this.adView = adView;
  }

  public final void run() {

    if (adView.currentContainer != null) {
      adView.currentContainer.setVisibility(View.GONE);
      adView.deviceBrand = "0";
    }

    adView.nextContainer.setVisibility(View.VISIBLE);
    adView.nextContainer.updateAd((AdInfo) adView.adList.get(adView.adIndex), 
    		adView.getContext());

    float centerX = adView.getWidth() / 2.0f;
    float centerY = adView.getHeight() / 2.0f;
    // The animation is built once and reused; later runs only recentre it. For example, a view 320
    // pixels wide gives a centre x of 160 and a depth of -128.
    float depth = -0.4f * adView.getWidth();

    if (adView.flipInAnimation == null) {

      adView.flipInAnimation =
        new FlipAnimation(270.0f, 270.0f + 90.0f, centerX, centerY, depth, false);

      adView.flipInAnimation.setDuration(100);
      adView.flipInAnimation.setFillAfter(true);
      adView.flipInAnimation.setInterpolator(new DecelerateInterpolator());
      adView.flipInAnimation.setAnimationListener(new AdFlipListener(this));

    } else {
      adView.flipInAnimation.setCenter(centerX, centerY, depth);
    }

    adView.nextContainer.startAnimation(adView.flipInAnimation);
  }
}
