/*
 * Worker thread started by onCreate that runs the blocking flow query and hands its result to
 * MainActivity$8$1 on the UI thread.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.FlowInfo;

class MainActivity$8 implements Runnable{
    MainActivity activity;

    MainActivity$8(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final FlowInfo userInfo = ChmoApi.queryFlow(activity, null);
        activity.runOnUiThread(new MainActivity$8$1(this, userInfo));
    }
}
