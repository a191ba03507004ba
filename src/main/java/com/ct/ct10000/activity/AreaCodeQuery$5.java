/*
 * Cancel handler for the city query's progress dialog: backing out of the dialog finishes the
 * entire AreaCodeQuery activity.
 */
package com.ct.ct10000.activity;

import android.content.DialogInterface;

class AreaCodeQuery$5 implements DialogInterface.OnCancelListener {
    final private AreaCodeQuery query;

    AreaCodeQuery$5(AreaCodeQuery areaCodeQuery) {
        this.query = areaCodeQuery;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.query.finish();
    }
}
