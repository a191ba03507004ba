package com.mellerex.ad;

final class AdSwitchTask implements Runnable {

  private RefreshTask holder;
  private final int index;


  AdSwitchTask(RefreshTask refreshThread, int index1) {
    holder = refreshThread;
    index = index1;
  }


  public final void run() {
    AdView.showNextContainer(holder.view, holder.view.adIndex);
    holder.view.transitionTo(index, false);
  }
}
