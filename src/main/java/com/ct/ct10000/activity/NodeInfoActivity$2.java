/*
 * Back-button listener for the node list: it finishes NodeInfoActivity, returning to the screen
 * that started it.
 */
package com.ct.ct10000.activity;

import android.view.View;

/**
 * Back button: finishes this screen.
 */
class NodeInfoActivity$2 implements View.OnClickListener {
    private final NodeInfoActivity activity;

    NodeInfoActivity$2(NodeInfoActivity nodeInfoActivity) {
        this.activity = nodeInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
