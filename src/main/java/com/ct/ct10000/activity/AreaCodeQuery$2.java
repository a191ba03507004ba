/*
 * Handles the area-code-to-city button. It follows the same flow as AreaCodeQuery$1 but reads the
 * area-code input, uses AreaCodeQuery$7 as the cancel handler and starts AreaCodeQuery$8.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.view.View;

class AreaCodeQuery$2 implements View.OnClickListener {
    final private AreaCodeQuery query;

    AreaCodeQuery$2(AreaCodeQuery areaCodeQuery) {
        this.query = areaCodeQuery;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String areaCode = this.query.areaCodeInput.getText().toString();
        // The dialog is stored on the activity so the Runnable posted later can dismiss it.
        this.query.progressDialog = ProgressDialog.show(this.query.context, null, "数据加载中，请稍后...");
        this.query.progressDialog.setCancelable(true);
        this.query.progressDialog.setOnCancelListener(new AreaCodeQuery$7(this.query));
        new AreaCodeQuery$8(this.query, areaCode).start();
    }
}
