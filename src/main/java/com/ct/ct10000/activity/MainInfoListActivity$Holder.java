/*
 * Holds one list row's icon, title and subtitle views, so recycled rows skip repeated findViewById
 * lookups.
 */
package com.ct.ct10000.activity;

import android.widget.TextView;

import com.ct.ct10000.view.RemoteImageView;

class MainInfoListActivity$Holder {
    RemoteImageView iconView;
    TextView titleView;
    TextView subtitleView;

    MainInfoListActivity$Holder() {
    }
}
