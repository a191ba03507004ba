/*
 * Data-plan button handler. A guest only gets the toast; any other user sends a parameter map
 * holding operaCode "SWLLB" with the "operation.getRateView" operation through a LoadingDataTask,
 * and MainActivity$7$1 routes the result to a screen.
 */
package com.ct.ct10000.activity;

import android.view.View;
import android.widget.Toast;

import com.ct.ct10000.task.LoadingDataTask;

import java.util.HashMap;

class MainActivity$7 implements View.OnClickListener{
    MainActivity activity;

    MainActivity$7(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userType.equals("0")) {
            Toast.makeText(activity, "游客无法使用该功能！",
                    Toast.LENGTH_LONG).show();
        } else {
            // Unlike the other buttons, this one passes a non-null parameter map to the task.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("operaCode", "SWLLB");
            LoadingDataTask loadingDataTask = new LoadingDataTask(
                    activity, map, new MainActivity$7$1(this));
            loadingDataTask.execute("operation.getRateView", null);
        }
    }
}
