/*
 * Runs while holding the lock of the FreshAdThread's AdView. It hides the inline ad container,
 * detaches it, recycles its image once it can no longer be drawn, and disables flipping. Then it
 * shows the container for adIndex and makes the transition with the view's current raw visibility.
 */
package com.mellerex.ad;

import android.graphics.Bitmap;
import android.view.View;

final class AdCleanupTask implements Runnable {

  private FreshAdThread holder;


  AdCleanupTask(FreshAdThread thread) {
    holder = thread;
  }


  public final void run() {

    synchronized (holder.view) {

      if (holder.view.inlineContainer != null) {

        holder.view.inlineContainer.setVisibility(View.GONE);

        if (holder.view.inlineContainer.getParent() != null) {
          holder.view.removeView(holder.view.inlineContainer);

          Bitmap bitmap = holder.view.inlineContainer.getAd().getBitmap();
          if (bitmap != null) {
            bitmap.recycle();
          }
        }

        holder.view.disableFlip();
      }

      boolean isFirstCall = (holder.view.currentContainer == null);
      int visibility = holder.view.getRawVisibility();

      AdView.showNextContainer(holder.view, holder.view.adIndex);
      holder.view.transitionTo(visibility, isFirstCall);
    }
  }
}
