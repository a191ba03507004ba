/*
 * Background thread started by WapListGroup.onCreate. It fetches the list for selectedTab, which
 * starts as "1", through ServiceApi.getWapList. It then posts WapListGroup$5$1 on success or
 * WapListGroup$5$2 on failure through the group's handler, so all view work happens on the UI
 * thread.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.net.ServiceApi;

import java.util.ArrayList;
import java.util.HashMap;

class WapListGroup$5 extends Thread {
    WapListGroup group;

    @Override
    public void run() {
        HashMap map = ServiceApi.getWapList(group.context, group.selectedTab);
        // Failure is a null result or a map without a "waplist" key.
        if (map == null || !map.containsKey("waplist")) {
            group.handler.post(new WapListGroup$5$2(this));
        } else {
            // wapList is assigned before the post because the posted runnable reads it.
            group.wapList = (ArrayList) map.get("waplist");
            group.handler.post(new WapListGroup$5$1(this));
        }
    }

    WapListGroup$5(WapListGroup listgroup) {
        super();
    	group = listgroup;
    }
}
