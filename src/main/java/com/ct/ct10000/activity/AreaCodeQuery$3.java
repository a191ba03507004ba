/*
 * Back-button listener for AreaCodeQuery that finishes the activity and returns to the screen that
 * launched it.
 */
package com.ct.ct10000.activity;

import android.view.View;

class AreaCodeQuery$3 implements View.OnClickListener {
    final private AreaCodeQuery query;

    AreaCodeQuery$3(AreaCodeQuery areaCodeQuery) {
        this.query = areaCodeQuery;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.query.finish();
    }
}
