/*
 * Keeps one menu row's icon and text views so a recycled row can reuse them.
 */
package com.ct.ct10000.activity;

import android.widget.TextView;

import com.ct.ct10000.view.RemoteImageView;

/**
 * Cache-object
 */
class MainInfoTab$Holder {
    RemoteImageView icon;
    TextView titleText;
    TextView subtitleText;
}
