package com.ct.ct10000.activity;

import android.view.View;

/**
 * Query button: the typed number is passed on unchecked, as AreaCodeQuery does.
 */
class CallerlocQuery$1 implements View.OnClickListener {
    private CallerlocQuery activity;

    CallerlocQuery$1(CallerlocQuery activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new CallerlocQuery$QueryTask(activity).execute(activity.numberInput.getText().toString());
    }
}
