/*
 * Negative-button handler for that install prompt; it only dismisses the dialog and leaves the
 * list screen as it was.
 */
package com.ct.ct10000.activity;

import android.content.DialogInterface;

class TypeListActivity$1$2 implements DialogInterface.OnClickListener {
    private TypeListActivity$1 listener;

    TypeListActivity$1$2(TypeListActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
