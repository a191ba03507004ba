/*
 * View holder stored in each list row's tag, so getView can reuse the row's icon, title and
 * description views without repeated findViewById lookups.
 */
package com.ct.ct10000.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ApkManager$ListAdpter$Holder {
    private ApkManager$ListAdpter adapter;
    ImageView icon;
    TextView title;
    TextView description;

    ApkManager$ListAdpter$Holder(ApkManager$ListAdpter adapter) {
        this.adapter = adapter;
    }
}
