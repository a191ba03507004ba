/*
 * Home-button handler for the list screen. FLAG_ACTIVITY_CLEAR_TOP closes every screen stacked
 * above an existing MainActivity, this list included.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;

class TypeListActivity$3 implements View.OnClickListener {
    private TypeListActivity activity;

    TypeListActivity$3(TypeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
