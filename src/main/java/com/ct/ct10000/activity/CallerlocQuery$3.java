/*
 * Home-button listener for the caller-location screen: it starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity instance comes forward and every activity
 * above it is finished.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;

/**
 * Home button: returns to MainActivity, clearing the screens above it.
 */
class CallerlocQuery$3 implements View.OnClickListener {
    private CallerlocQuery activity;

    CallerlocQuery$3(CallerlocQuery activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
