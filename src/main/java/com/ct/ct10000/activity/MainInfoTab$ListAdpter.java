/*
 * Shows MenuItem entries as rows in a ListView. For each new row, getView inflates menu_info_item
 * and stores a MainInfoTab$Holder as the row's tag, so when the row comes back as convertView it
 * reuses the stored views instead of looking them up again. Each time a row is bound, the adapter
 * sets its icon visibility, its image loading and both texts from the item at that position.
 * setList adds entries to the adapter's internal list and refreshes the view.
 */
package com.ct.ct10000.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.view.RemoteImageView;

import java.util.ArrayList;

final class MainInfoTab$ListAdpter extends BaseAdapter {
    private MainInfoTab tab;
    /**
     * The list is raw and holds MenuItem objects, which getView casts back. It starts empty, so
     * getCount returns 0 until setList is called.
     */
    private ArrayList items = new ArrayList();
    /**
     * This list view is passed to loadImage together with the row position.
     */
    private ListView listview;

    public MainInfoTab$ListAdpter(MainInfoTab tab, ListView listview) {
        this.tab = tab;
        this.listview = listview;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    public final android.view.View getView(int position, View convertView, ViewGroup parent) {
        android.view.View row;
        MainInfoTab$Holder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and the
        // holder is built once for that row.
        if (convertView == null) {
            row = this.tab.getLayoutInflater().inflate(R.layout.menu_info_item, null);
            holder = new MainInfoTab$Holder();
            holder.icon = (RemoteImageView) row.findViewById(R.id.app_icon);
            holder.titleText = (TextView) row.findViewById(R.id.title);
            holder.subtitleText = (TextView) row.findViewById(R.id.subtitle);
            row.setTag(holder);
        } else {
            // The tag set when the row was inflated holds its holder, so a recycled row needs no
            // findViewById calls.
            holder = (MainInfoTab$Holder) convertView.getTag();
            row = convertView;
        }
        String url = ((MenuItem) this.items.get(position)).icon;
        // Visibility is set on every bind, because a recycled row keeps the state of its previous
        // item. A null or empty icon URL hides the icon, and any other value shows it.
        if (url == null || url.equals("")) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setDefaultImage(R.drawable.loading_img);
            holder.icon.loadImage(((MenuItem) this.items.get(position)).icon, position, this.listview);
        }
        // The title and subtitle are set on every bind, which overwrites the text a recycled row
        // had for its previous item.
        holder.titleText.setText(((MenuItem) this.items.get(position)).title);
        holder.subtitleText.setText(((MenuItem) this.items.get(position)).subtitle);
        return row;
    }

    public final void setList(ArrayList list) {
        // Entries are appended, not replaced. Two calls with 3 items each give 6 rows.
        // notifyDataSetChanged makes the list ask again for the count and the rows.
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
