/*
 * Listener on the node list's menu button: it starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so
 * an existing MainActivity instance comes forward and the activities above it finish.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;

/**
 * Home button: returns to MainActivity, clearing activities above it.
 */
class NodeInfoActivity$3 implements View.OnClickListener {
    private final NodeInfoActivity activity;

    NodeInfoActivity$3(NodeInfoActivity nodeInfoActivity) {
        this.activity = nodeInfoActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
