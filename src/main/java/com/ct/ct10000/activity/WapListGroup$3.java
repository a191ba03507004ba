/*
 * Main-menu button listener for WapListGroup: starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so
 * activities above an existing MainActivity in the task are cleared.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;

class WapListGroup$3 implements View.OnClickListener {
    private WapListGroup owner;

    WapListGroup$3(WapListGroup listgroup) {
        owner = listgroup;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.startActivity(intent);
    }
}
