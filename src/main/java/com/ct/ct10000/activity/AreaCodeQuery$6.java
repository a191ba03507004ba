/*
 * Worker thread for the city lookup. It calls ChmoApi.queryArea with the city and type "02" off
 * the main thread, stores the answer on the activity, then posts AreaCodeQuery$6$1 to the
 * activity's handler.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.api.ChmoApi;

class AreaCodeQuery$6 extends Thread {
    AreaCodeQuery query;
    private final String city;

    AreaCodeQuery$6(AreaCodeQuery areaCodeQuery, String city) {
        this.query = areaCodeQuery;
        this.city = city;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.query.result = ChmoApi.queryArea(this.query.context, this.city, "02");
        // The handler belongs to the main thread, so posting to it moves the UI update there.
        this.query.handler.post(new AreaCodeQuery$6$1(this, this.city));
    }
}
