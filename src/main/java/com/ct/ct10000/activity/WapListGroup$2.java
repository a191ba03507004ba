/*
 * Back-button listener for WapListGroup; a click closes the activity through finish().
 */
package com.ct.ct10000.activity;

import android.view.View;

class WapListGroup$2 implements View.OnClickListener {
    private WapListGroup owner;

    WapListGroup$2(WapListGroup listgroup) {
        owner = listgroup;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
