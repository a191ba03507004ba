/*
 * Home-button handler for the form screen. FLAG_ACTIVITY_CLEAR_TOP closes this form and every
 * other screen stacked above an existing MainActivity.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;

class TypeServiceActivity$2 implements View.OnClickListener {
    private TypeServiceActivity activity;

    TypeServiceActivity$2(TypeServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
