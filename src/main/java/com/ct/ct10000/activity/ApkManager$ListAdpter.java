package com.ct.ct10000.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.ct10000.R;

/**
 * Shows one row per title, reading icons and descriptions at the same index.
 */
final class ApkManager$ListAdpter extends BaseAdapter {
    private ApkManager activity;

    ApkManager$ListAdpter(ApkManager apkManager) {
        this.activity = apkManager;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // The count comes from titles alone, so icons and descriptions need at least as many
        // entries.
        return this.activity.titles.length;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.activity.titles[i];
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The position serves as the id, since rows are fixed and never reordered.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ApkManager$ListAdpter$Holder apkManager$ListAdpter$Holder;
        View inflate;
        // Inflates and tags a holder only for new rows; recycled rows reuse their tag.
        if (view == null) {
            // With a null parent, the row root's layout_ attributes are not applied.
            inflate = this.activity.getLayoutInflater().inflate(R.layout.apk_manager_item, null);
            apkManager$ListAdpter$Holder = new ApkManager$ListAdpter$Holder(this);
            apkManager$ListAdpter$Holder.icon = (ImageView) inflate.findViewById(R.id.apk_item_icon);
            apkManager$ListAdpter$Holder.title = (TextView) inflate.findViewById(R.id.apk_item_title);
            apkManager$ListAdpter$Holder.description = (TextView) inflate.findViewById(R.id.apk_item_description);
            inflate.setTag(apkManager$ListAdpter$Holder);
        } else {
            // Relies on the recycled view coming from this adapter, which always sets the tag.
            apkManager$ListAdpter$Holder = (ApkManager$ListAdpter$Holder) view.getTag();
            inflate = view;
        }
        // Every field is set on each call so a recycled row shows nothing from its old position.
        apkManager$ListAdpter$Holder.icon.setImageResource(this.activity.icons[i]);
        apkManager$ListAdpter$Holder.title.setText(this.activity.titles[i]);
        apkManager$ListAdpter$Holder.description.setText(this.activity.descriptions[i]);
        return inflate;
    }
}
