/*
 * Top-up button handler. A guest ("0") only gets the unavailable toast; any other user starts a
 * LoadingDataTask for "menu.queryMenu" with argument "03" and no parameter map, and
 * MainActivity$5$1 receives its result.
 */
package com.ct.ct10000.activity;

import android.view.View;
import android.widget.Toast;

import com.ct.ct10000.task.LoadingDataTask;

class MainActivity$5 implements View.OnClickListener{
    MainActivity activity;

    MainActivity$5(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userType.equals("0")) {
            Toast.makeText(activity, "游客无法使用该功能！",
                    Toast.LENGTH_LONG).show();
        } else {
            LoadingDataTask loadingDataTask = new LoadingDataTask(
                    activity, null, new MainActivity$5$1(this));
            loadingDataTask.execute("menu.queryMenu", "03");
        }
    }

}
