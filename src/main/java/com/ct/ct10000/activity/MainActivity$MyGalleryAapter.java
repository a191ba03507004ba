/*
 * Adapter for the auto-scrolling gallery. It reports Integer.MAX_VALUE items and maps each
 * position onto the nine icons and titles with a modulo, so the gallery can scroll a long way in
 * either direction from its start at 100000. Cells are reused through a Holder tag, and labels are
 * colored by the skin setting.
 */
package com.ct.ct10000.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.util.AppConfig;

/**
 * 自定义的Gallery Adapter
 */
public final class MainActivity$MyGalleryAapter extends BaseAdapter {
    private MainActivity activity;

    public int[] iconIds;

    public MainActivity$MyGalleryAapter(MainActivity activity, int[] iconIds) {
        this.activity = activity;
        this.iconIds = iconIds;
    }

    @Override
    public final int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final Object getItem(int position) {
        // Unlike getView, this indexes galleryTitles with no modulo, so callers must pass an index
        // below its length, as MainActivity$2 does.
        return activity.galleryTitles[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        activity.labelSkinIndex = activity.skinPrefs.getInt(AppConfig.KEY_SKIN, 0);
        MainActivity$MyGalleryAapter$Holder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.gallery_item, null);
            holder = new MainActivity$MyGalleryAapter$Holder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.GridViewImageView);
            holder.label = (TextView) convertView
                    .findViewById(R.id.GridViewTextView);
            convertView.setTag(holder);
        } else {
            holder = (MainActivity$MyGalleryAapter$Holder) convertView.getTag();
        }

        // Position 100000 gives 100000 % 9 = 1, the second icon and title; titles are also indexed
        // by the icon count, so galleryTitles must be at least as long as iconIds.
        holder.icon.setImageResource(iconIds[position % (iconIds.length)]);
        holder.label.setText(activity.galleryTitles[position % (iconIds.length)]);
        if (activity.labelSkinIndex == 0) {
            holder.label.setTextColor(Color.parseColor("#336666"));
        } else {
            holder.label.setTextColor(Color.parseColor("#ff4c4c4c"));
        }
        

        return convertView;
    }

}
