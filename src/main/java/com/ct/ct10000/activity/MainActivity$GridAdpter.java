/*
 * Adapter for the six-item menu grid. The constructor picks one of two icon sets from the
 * activity's userType, and a guest ("0") gets a set of its own. getView inflates a new cell or
 * reuses one through its Holder tag, fills it with the icon and title at the same position, and
 * colors the label by the current skin setting.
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

public final class MainActivity$GridAdpter extends BaseAdapter {
    private MainActivity activity;
    /**
     * Both icon arrays have six entries, as many as titles, so iconIds[position] stays in range
     * for every position that getCount allows.
     */
    public int[] iconIds;

    private String[] titles = { "优惠促销", "自助查询", "充值交费", "玩转3G", "业务办理",
            "帮助支持"};

    public MainActivity$GridAdpter(MainActivity mainActivity) {
        this.activity = mainActivity;
        // 游客与登录用户使用不同的图标
        if (activity.userType.equals("0")) {
            iconIds = new int[] { R.drawable.w1_new, R.drawable.w3_new, R.drawable.w5_new,
                    R.drawable.w6_new, R.drawable.w9_new, R.drawable.w11_new };
        } else {
            iconIds = new int[] { R.drawable.w0_new, R.drawable.w2_new, R.drawable.w4_new,
                    R.drawable.w6_new, R.drawable.w8_new, R.drawable.w10_new };
        }
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final Object getItem(int position) {
        return titles[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        // The skin is read again from preferences on every call and written to the activity's
        // shared labelSkinIndex, so a skin change shows on the next redraw: 0 gives white labels,
        // and any other value gives black.
        activity.labelSkinIndex = activity.skinPrefs.getInt(AppConfig.KEY_SKIN, 0);
        MainActivity$GridAdpter$Holder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.grid_item, null);
            holder = new MainActivity$GridAdpter$Holder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.GridViewImageView);
            holder.label = (TextView) convertView
                    .findViewById(R.id.GridViewTextView);
            convertView.setTag(holder);
        } else {
            holder = (MainActivity$GridAdpter$Holder) convertView.getTag();
        }

        holder.icon.setImageResource(iconIds[position]);
        holder.label.setText(titles[position]);
        if (activity.labelSkinIndex == 0) {
            holder.label.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.label.setTextColor(Color.parseColor("#000000"));
        }
        
        return convertView;
    }
}
