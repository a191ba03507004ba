/*
 * Back-button listener for ApkManager: finishing the activity returns the user to whatever screen
 * launched it.
 */
package com.ct.ct10000.activity;

import android.view.View;

class ApkManager$2 implements View.OnClickListener {
    private ApkManager activity;

    ApkManager$2(ApkManager apkManager) {
        this.activity = apkManager;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
