/*
 * Supplies the ApkManager list rows from the activity's three parallel arrays, titles, icons and
 * descriptions, each read by position. getCount uses the length of titles, so icons and
 * descriptions must be at least that long or getView throws ArrayIndexOutOfBoundsException.
 */
package com.ct.ct10000.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.ct10000.R;

final class ApkManager$ListAdpter extends BaseAdapter {
    private ApkManager activity;

    ApkManager$ListAdpter(ApkManager apkManager) {
        this.activity = apkManager;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.activity.titles.length;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.activity.titles[position];
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The position doubles as the id because the rows are a fixed list, unique by index.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        ApkManager$ListAdpter$Holder holder;
        View row;
        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // kept as the tag. Otherwise the recycled row already carries the holder from an earlier
        // call.
        if (view == null) {
            row = this.activity.getLayoutInflater().inflate(R.layout.apk_manager_item, null);
            holder = new ApkManager$ListAdpter$Holder(this);
            holder.icon = (ImageView) row.findViewById(R.id.apk_item_icon);
            holder.title = (TextView) row.findViewById(R.id.apk_item_title);
            holder.description = (TextView) row.findViewById(R.id.apk_item_description);
            row.setTag(holder);
        } else {
            holder = (ApkManager$ListAdpter$Holder) view.getTag();
            row = view;
        }
        // Every field is rebound on each call because a recycled row still shows the data of the
        // position it last displayed.
        holder.icon.setImageResource(this.activity.icons[position]);
        holder.title.setText(this.activity.titles[position]);
        holder.description.setText(this.activity.descriptions[position]);
        return row;
    }
}
