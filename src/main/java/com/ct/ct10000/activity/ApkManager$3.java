/*
 * Home-button listener for ApkManager that brings MainActivity forward.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;

class ApkManager$3 implements View.OnClickListener {
    private ApkManager activity;

    ApkManager$3(ApkManager apkManager) {
        this.activity = apkManager;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP unwinds the task back to MainActivity when one is already in it,
        // rather than stacking a new one above ApkManager.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
