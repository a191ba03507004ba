/*
 * Home-button listener for AreaCodeQuery. FLAG_ACTIVITY_CLEAR_TOP unwinds the task back to
 * MainActivity when one is already in it, instead of pushing a new one above this screen.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;

class AreaCodeQuery$4 implements View.OnClickListener {
    final private AreaCodeQuery query;

    AreaCodeQuery$4(AreaCodeQuery areaCodeQuery) {
        this.query = areaCodeQuery;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.query, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.query.startActivity(intent);
    }
}
