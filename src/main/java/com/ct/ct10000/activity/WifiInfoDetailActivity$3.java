/*
 * Main-menu button listener for WifiInfoDetailActivity: starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, so activities stacked above an existing MainActivity in the task are
 * closed.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;

class WifiInfoDetailActivity$3 implements View.OnClickListener {
    private WifiInfoDetailActivity owner;

    WifiInfoDetailActivity$3(WifiInfoDetailActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.startActivity(intent);
    }
}
