/*
 * Cancel handler for the area-code query's progress dialog; like AreaCodeQuery$5, cancelling
 * finishes the whole AreaCodeQuery activity.
 */
package com.ct.ct10000.activity;

import android.content.DialogInterface;

class AreaCodeQuery$7 implements DialogInterface.OnCancelListener {
    final private AreaCodeQuery query;

    AreaCodeQuery$7(AreaCodeQuery areaCodeQuery) {
        this.query = areaCodeQuery;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.query.finish();
    }
}
