/*
 * Background thread started by WapListGroup$1 for a tab that has no cached page. It fetches the
 * list for the group's selectedTab through ServiceApi.getWapList and dismisses the progress
 * dialog. It then posts WapListGroup$7$1 with its page index on success, or WapListGroup$7$2 on
 * failure, to the group's handler.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.net.ServiceApi;

import java.util.ArrayList;
import java.util.HashMap;

class WapListGroup$7 extends Thread {
    WapListGroup group;
    /**
     * Zero-based tab index, 0 to 4 when created by WapListGroup$1, forwarded to WapListGroup$7$1
     * to choose the page field.
     */
    private final int pageIndex;

    @Override
    public void run() {
    	// selectedTab is read when the thread runs, not when it was created.
    	HashMap hashmap = ServiceApi.getWapList(group.context, group.selectedTab);
        try {
            group.progressDialog.dismiss();
        } catch (Exception exception) {
        }
        // Failure is a null map or one without a "waplist" key.
        if (hashmap == null || !hashmap.containsKey("waplist")) {
            group.handler.post(new WapListGroup$7$2(this));
        } else {
            group.wapList = (ArrayList) hashmap.get("waplist");
            group.handler.post(new WapListGroup$7$1(this, pageIndex));
        }
    }

    WapListGroup$7(WapListGroup listgroup, int pageIndex) {
        super();
    	group = listgroup;
        this.pageIndex = pageIndex;
    }
}
