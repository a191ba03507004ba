/*
 * Click handler of the six-item menu grid. A guest, whose userType is "0", gets a toast saying the
 * feature is unavailable unless the tap is on position 3. Every other tap stores the matching grid
 * title in menuTitle, reports that item's event code and opens MainInfoTab with the title and
 * position, using a slide-left transition.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.mellerex.stat.StatAgent;

class MainActivity$3 implements AdapterView.OnItemClickListener {
    private MainActivity activity;

    MainActivity$3(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (activity.userType.equals("0") && position != 3) {
            Toast.makeText(activity, "游客无法使用该功能！",
                    Toast.LENGTH_LONG).show();
        } else {
            // These titles match the grid adapter's titles at the same positions, so MainInfoTab
            // receives the label the user tapped. The six-item grid only yields positions 0 to 5;
            // any other position would send the previous menuTitle.
            if (position == 0) {
                activity.menuTitle = "优惠促销";
                StatAgent.reportEvent("0020001");
            } else if (position == 1) {
                activity.menuTitle = "自助查询";
                StatAgent.reportEvent("0020002");
            } else if (position == 2) {
                activity.menuTitle = "充值交费";
                StatAgent.reportEvent("0020003");
            } else if (position == 3) {
                activity.menuTitle = "玩转3G";
                StatAgent.reportEvent("0020004");
            } else if (position == 4) {
                activity.menuTitle = "业务办理";
                StatAgent.reportEvent("0020005");
            } else if (position == 5) {
                activity.menuTitle = "帮助支持";
                StatAgent.reportEvent("0020006");
            }

            Intent intent = new Intent(activity,
                    MainInfoTab.class);
            intent.putExtra("Title", activity.menuTitle);
            intent.putExtra("position", position);
            activity.startActivity(intent);
            activity.overridePendingTransition(
                    R.anim.activity_push_left_in, R.anim.activity_push_left_out);
        }

    }
}
