/*
 * Worker thread that fetches the balance through ChmoApi.queryBalance with the balance operation
 * name and hands it to MainActivity$9$1 on the UI thread.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BillInfo;

class MainActivity$9 implements Runnable{
    MainActivity activity;

    MainActivity$9(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final BillInfo balance = ChmoApi.queryBalance(activity,
                "bill.queryBalanceForFace", null);
        activity.runOnUiThread(new MainActivity$9$1(this, balance));
    }

}
