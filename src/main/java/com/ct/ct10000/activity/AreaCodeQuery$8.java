/*
 * Worker thread for the area-code lookup that mirrors AreaCodeQuery$6 but passes the area code and
 * type "01" to ChmoApi.queryArea.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.api.ChmoApi;

class AreaCodeQuery$8 extends Thread {
    AreaCodeQuery query;
    private final String areaCode;

    AreaCodeQuery$8(AreaCodeQuery areaCodeQuery, String areaCode) {
        this.query = areaCodeQuery;
        this.areaCode = areaCode;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // Both workers write the same result field, and the posted Runnable reads it back on the
        // main thread instead of receiving it as an argument.
        this.query.result = ChmoApi.queryArea(this.query.context, this.areaCode, "01");
        this.query.handler.post(new AreaCodeQuery$8$1(this, this.areaCode));
    }
}
