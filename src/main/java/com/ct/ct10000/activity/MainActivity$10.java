/*
 * Worker thread that fetches the current month's bill through ChmoApi.queryBalance with its bill
 * operation name and hands the result to MainActivity$10$1 on the UI thread.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BillInfo;

class MainActivity$10 implements Runnable{
   
    MainActivity activity;

    MainActivity$10(MainActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        final BillInfo bill = ChmoApi.queryBalance(activity,
                "bill.queryBillNowForFace", null);

        activity.runOnUiThread(new MainActivity$10$1(this, bill));
    }
    

}
