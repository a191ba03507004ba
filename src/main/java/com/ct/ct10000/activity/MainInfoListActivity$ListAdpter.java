/*
 * Adapter that shows MenuItem entries as rows with an icon, a title and a subtitle. setList
 * appends items to the held list and notifies the list view. getItem returns the MenuItem that the
 * click listener casts, and each item's id is simply its position.
 */
package com.ct.ct10000.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.view.RemoteImageView;

import java.util.ArrayList;

final class MainInfoListActivity$ListAdpter extends BaseAdapter {
    private MainInfoListActivity activity;
    /**
     * Starts empty, so the adapter set in onCreate shows no rows until loading finishes.
     */
    private ArrayList items = new ArrayList();

    MainInfoListActivity$ListAdpter(MainInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        MainInfoListActivity$Holder holder;
        // A row is inflated only when no recycled view is offered. Its holder is stored as the
        // view's tag and read back when the view is reused.
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.list_item_icon_text, null);
            MainInfoListActivity$Holder newHolder = new MainInfoListActivity$Holder();
            newHolder.iconView = (RemoteImageView) view.findViewById(R.id.icon);
            newHolder.titleView = (TextView) view.findViewById(R.id.title);
            newHolder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
            view.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (MainInfoListActivity$Holder) view.getTag();
        }
        // The default image is reset on every bind, recycled rows included, before the item's icon
        // URL is set.
        holder.iconView.setDefaultImage(R.drawable.task_first_seal);
        holder.iconView.setImageUrl(((MenuItem) this.items.get(position)).icon);
        holder.titleView.setText(((MenuItem) this.items.get(position)).title);
        holder.subtitleView.setText(((MenuItem) this.items.get(position)).subtitle);
        return view;
    }

    public final void setList(ArrayList arrayList) {
        // Items are appended, not replaced. A null list makes addAll throw.
        this.items.addAll(arrayList);
        notifyDataSetChanged();
    }
}
