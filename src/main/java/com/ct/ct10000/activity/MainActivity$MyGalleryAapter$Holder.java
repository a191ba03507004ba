/*
 * Holds a gallery cell's icon and label, so MainActivity$MyGalleryAapter can reuse a recycled view
 * from its tag.
 */
package com.ct.ct10000.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Gallery item实体类
 */
class MainActivity$MyGalleryAapter$Holder {
        ImageView icon;

        TextView label;

        private MainActivity$MyGalleryAapter adapter;

        MainActivity$MyGalleryAapter$Holder(MainActivity$MyGalleryAapter myGalleryAapter) {
            this.adapter = myGalleryAapter;
        }
    }
