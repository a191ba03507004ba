/*
 * Cancel listener for the progress dialog shown in WapListGroup.onCreate; cancelling the first
 * load closes the whole activity.
 */
package com.ct.ct10000.activity;

import android.content.DialogInterface;

class WapListGroup$4 implements DialogInterface.OnCancelListener {
    private WapListGroup owner;

    WapListGroup$4(WapListGroup listgroup) {
        owner = listgroup;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.finish();
    }
}
