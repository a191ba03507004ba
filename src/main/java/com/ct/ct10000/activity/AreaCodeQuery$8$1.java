/*
 * Main-thread step after the area-code lookup that dismisses the progress dialog and shows either
 * the city found or a not-found message.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.view.MessageBox;

class AreaCodeQuery$8$1 implements Runnable {
    final private AreaCodeQuery$8 thread;
    final private String areaCode;

    AreaCodeQuery$8$1(AreaCodeQuery$8 thread, String areaCode) {
        this.thread = thread;
        this.areaCode = areaCode;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.thread.query.progressDialog.dismiss();
        // A null result, a null city and an empty city are all treated as missing data. The area
        // code in either message is the user's input captured before the lookup, not a value from
        // the result.
        if (this.thread.query.result == null || this.thread.query.result.city == null || "".equals(this.thread.query.result.city)) {
            MessageBox.show(this.thread.query, "抱歉，您所查询的区号" + this.areaCode + "无对应城市数据");
            return;
        }
        MessageBox.show(this.thread.query, "您所查询的区号" + this.areaCode + "为" + this.thread.query.result.city);
    }
}
