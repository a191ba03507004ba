/*
 * Click listener for the back button; each tap finishes the owning list activity.
 */
package com.ct.ct10000.activity;

import android.view.View;

class MainInfoListActivity$2 implements View.OnClickListener {
    private MainInfoListActivity activity;

    MainInfoListActivity$2(MainInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
