/*
 * Caches one list row's icon and text views, so a recycled row skips repeated findViewById
 * lookups.
 */
package com.ct.ct10000.activity;

import android.widget.TextView;

import com.ct.ct10000.view.RemoteImageView;

class TypeListActivity$Holder {
    RemoteImageView icon;
    TextView titleView;
    TextView subtitleView;

}
