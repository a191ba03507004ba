/*
 * Routes taps on the ApkManager list by row position: row 0 opens BackupActivity and row 1 opens
 * RestoreActivity, and any other position does nothing.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ApkManager$1 implements AdapterView.OnItemClickListener {
    private ApkManager activity;

    ApkManager$1(ApkManager apkManager) {
        this.activity = apkManager;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of the titles array set in ApkManager.onCreate, so reordering
        // that array changes which screen each row opens.
        if (position == 0) {
            Intent intent = new Intent(this.activity, BackupActivity.class);
            this.activity.startActivity(intent);
        }
        if (position == 1) {
            Intent intent = new Intent(this.activity, RestoreActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
