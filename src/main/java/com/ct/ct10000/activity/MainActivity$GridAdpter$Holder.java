/*
 * View holder kept as a grid cell's tag, so getView reuses the icon and label views without
 * looking them up again.
 */
package com.ct.ct10000.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MainActivity$GridAdpter$Holder {
    ImageView icon;
    TextView label;
    private MainActivity$GridAdpter adapter;

    MainActivity$GridAdpter$Holder(MainActivity$GridAdpter gridAdpter) {
        this.adapter = gridAdpter;
    }
}
