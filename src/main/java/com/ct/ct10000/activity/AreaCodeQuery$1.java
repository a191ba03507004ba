/*
 * Handles the city-to-area-code button: it reads the city text, shows a cancelable progress
 * dialog, and starts AreaCodeQuery$6 so the lookup runs off the main thread.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.view.View;

class AreaCodeQuery$1 implements View.OnClickListener {
    final private AreaCodeQuery query;

    AreaCodeQuery$1(AreaCodeQuery areaCodeQuery) {
        this.query = areaCodeQuery;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String city = this.query.cityInput.getText().toString();
        this.query.progressDialog = ProgressDialog.show(this.query.context, null, "数据加载中，请稍后...");
        this.query.progressDialog.setCancelable(true);
        // Cancelling the dialog finishes the whole screen through AreaCodeQuery$5, not just the
        // dialog.
        this.query.progressDialog.setOnCancelListener(new AreaCodeQuery$5(this.query));
        new AreaCodeQuery$6(this.query, city).start();
    }
}
