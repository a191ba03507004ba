/*
 * Runs on the main thread after the city lookup, dismissing the progress dialog and reporting the
 * outcome in a MessageBox.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.view.MessageBox;

class AreaCodeQuery$6$1 implements Runnable {
    final private AreaCodeQuery$6 thread;
    final private String city;

    AreaCodeQuery$6$1(AreaCodeQuery$6 thread, String city) {
        this.thread = thread;
        this.city = city;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.thread.query.progressDialog.dismiss();
        // A null result, a null areaCode and an empty areaCode all count as no data, so the
        // not-found message is shown. The city in both messages is the captured user input.
        if (this.thread.query.result == null || this.thread.query.result.areaCode == null || "".equals(this.thread.query.result.areaCode)) {
            MessageBox.show(this.thread.query, "抱歉，您所查询" + this.city + "城市无对应区号数据");
            return;
        }
        MessageBox.show(this.thread.query, "您所查询" + this.city + "市的区号为" + this.thread.query.result.areaCode);
    }
}
