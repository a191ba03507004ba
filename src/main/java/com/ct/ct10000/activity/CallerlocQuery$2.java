/*
 * Closes the caller-location screen when the back button is tapped, leaving the activities beneath
 * it on the stack.
 */
package com.ct.ct10000.activity;

import android.view.View;

/**
 * Back button: closes this screen only.
 */
class CallerlocQuery$2 implements View.OnClickListener {
    private CallerlocQuery activity;

    CallerlocQuery$2(CallerlocQuery activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
