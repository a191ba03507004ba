/*
 * Back-button handler for the form screen; finishing it returns to the screen that opened the
 * form.
 */
package com.ct.ct10000.activity;

import android.view.View;

class TypeServiceActivity$1 implements View.OnClickListener {
    private TypeServiceActivity activity;

    TypeServiceActivity$1(TypeServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
