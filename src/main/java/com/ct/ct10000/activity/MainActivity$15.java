/*
 * Cancel-button handler of the exit dialog; it only dismisses the dialog, so the activity keeps
 * running.
 */
package com.ct.ct10000.activity;

import android.content.DialogInterface;

class MainActivity$15 implements DialogInterface.OnClickListener {
    private MainActivity activity;

    MainActivity$15(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
