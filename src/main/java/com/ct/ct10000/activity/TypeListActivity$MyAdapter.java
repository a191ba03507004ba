/*
 * Adapter for the menu list. It holds MenuItem objects and inflates one item_type_list row per
 * visible position. Scrolled-off rows are reused through the holder kept in each row's tag. A row
 * hides its icon or subtitle when the item has none, and remote icons show a placeholder until
 * they load.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.view.RemoteImageView;

import java.util.ArrayList;

final class TypeListActivity$MyAdapter extends BaseAdapter {

    private ArrayList list;
    private LayoutInflater inflater;
    private TypeListActivity activity;
    private ListView listView;

    /**
     * The owning activity and the inflater source are passed separately, and the list view is kept
     * to hand to the remote icon loader.
     */
    public TypeListActivity$MyAdapter(TypeListActivity activity, Activity cactivity, ListView listView) {
        list = new ArrayList();
        this.activity = activity;
        inflater = cactivity.getLayoutInflater();
        this.listView = listView;
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @Override
    public final Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TypeListActivity$Holder holder;
        View v = convertView;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored as the tag for later reuse.
        if (v == null) {
            v = inflater.inflate(R.layout.item_type_list, null);
            holder = new TypeListActivity$Holder();
            holder.icon = (RemoteImageView) v.findViewById(R.id.icon);
            holder.titleView = (TextView) v.findViewById(R.id.item_title);
            holder.subtitleView = (TextView) v.findViewById(R.id.subtitle);
            v.setTag(holder);
        } else {
            holder = (TypeListActivity$Holder) convertView.getTag();
        }

        String iconUrl = ((MenuItem) list.get(position)).icon;
        if (iconUrl == null || iconUrl.equals("")) {
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the item it last showed.
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setDefaultImage(R.drawable.t28);
            holder.icon.setImageUrl(((MenuItem) list.get(position)).icon, position, listView);
        }

        holder.titleView.setText(((MenuItem) list.get(position)).title);
        //副标题为空不显示
        String subtitle = ((MenuItem) list.get(position)).subtitle;
        if (subtitle == null || subtitle.equals("")) {
            holder.subtitleView.setVisibility(View.GONE);
        }else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(((MenuItem) list.get(position)).subtitle);
        }
        return v;
    }
    
    /**
     * Appends rather than replaces: calling this twice with the same 3 items gives 6 rows. It then
     * tells the list to redraw.
     */
    public final void setList(ArrayList list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
