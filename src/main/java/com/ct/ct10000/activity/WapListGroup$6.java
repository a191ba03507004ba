/*
 * Cancel listener for the progress dialogs shown on tab clicks in WapListGroup$1; cancelling a tab
 * load finishes the entire activity, not just that load.
 */
package com.ct.ct10000.activity;

import android.content.DialogInterface;

class WapListGroup$6 implements android.content.DialogInterface.OnCancelListener {
    private WapListGroup owner;

    WapListGroup$6(WapListGroup listgroup) {
        owner = listgroup;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.finish();
    }
}
