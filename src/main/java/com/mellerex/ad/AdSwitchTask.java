/*
 * Shows the container for the view's adIndex and makes the transition with the visibility saved
 * when the task was built, never as a first call.
 */
package com.mellerex.ad;

final class AdSwitchTask implements Runnable {

  private RefreshTask holder;
  private final int visibility;


  AdSwitchTask(RefreshTask refreshTask, int visibility) {
    holder = refreshTask;
    this.visibility = visibility;
  }


  public final void run() {
    AdView.showNextContainer(holder.view, holder.view.adIndex);
    holder.view.transitionTo(visibility, false);
  }
}
