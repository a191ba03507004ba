/*
 * Click listener for the menu button; like the back listener, each tap just finishes the list
 * activity.
 */
package com.ct.ct10000.activity;

import android.view.View;

class MainInfoListActivity$3 implements View.OnClickListener {
    private MainInfoListActivity activity;

    MainInfoListActivity$3(MainInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
