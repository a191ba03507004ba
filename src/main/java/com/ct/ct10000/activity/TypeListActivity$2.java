/*
 * Back-button handler for the list screen; finishing the activity returns to the screen that
 * started it.
 */
package com.ct.ct10000.activity;

import android.view.View;

class TypeListActivity$2 implements View.OnClickListener {
    private TypeListActivity activity;

    TypeListActivity$2(TypeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
