package com.mellerex.ad;

/**
 * Use this interface to define a listener for the AdInfo events.
 */
interface AdEventListener {

  public void onAdShow();

  public void onAdDismiss();
}
