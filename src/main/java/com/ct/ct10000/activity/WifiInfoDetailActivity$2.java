/*
 * Back-button listener for WifiInfoDetailActivity; a click finishes the activity.
 */
package com.ct.ct10000.activity;

import android.view.View;

class WifiInfoDetailActivity$2 implements View.OnClickListener {
    private WifiInfoDetailActivity owner;

    WifiInfoDetailActivity$2(WifiInfoDetailActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
