/*
 * Points button handler. A guest only gets the toast; any other user starts a LoadingDataTask for
 * "leaguer.queryScore" with no parameter map and a null second argument, and MainActivity$6$1
 * shows what it returns.
 */
package com.ct.ct10000.activity;

import android.view.View;
import android.widget.Toast;

import com.ct.ct10000.task.LoadingDataTask;

class MainActivity$6 implements View.OnClickListener {
    MainActivity activity;

    MainActivity$6(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userType.equals("0")) {
            Toast.makeText(activity, "游客无法使用该功能！",
                    Toast.LENGTH_LONG).show();
        } else {
            LoadingDataTask loadingDataTask = new LoadingDataTask(
                    activity, null, new MainActivity$6$1(this));
            loadingDataTask.execute("leaguer.queryScore", null);
        }
    }

}
