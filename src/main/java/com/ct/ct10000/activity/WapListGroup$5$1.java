/*
 * Success step of the first load, posted to the UI thread by WapListGroup$5 after wapList is
 * filled. It dismisses the progress dialog, starts WapList as the embedded activity "tab1" with
 * the list as the "waplist" extra, and puts that window's decor view into contentFrame as
 * page1View and currentView.
 */
package com.ct.ct10000.activity;

import android.content.Intent;

class WapListGroup$5$1 implements Runnable {
    private WapListGroup$5 owner;

    @Override
    public void run() {
        // The dialog is null if ProgressDialog.show failed in onCreate; the exception is ignored
        // so the page is still shown.
        try {
            owner.group.progressDialog.dismiss();
        } catch (Exception exception) {
        }
        Intent intent = new Intent(owner.group.context, WapList.class);
        intent.putExtra("waplist", owner.group.wapList);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Caching the view in page1View lets later clicks on tab 1 reuse it without another fetch.
        owner.group.page1View = owner.group.activityManager.startActivity("tab1", intent).getDecorView();
        owner.group.contentFrame.addView(owner.group.page1View);
        owner.group.currentView = owner.group.page1View;
    }

    WapListGroup$5$1(WapListGroup$5 thread) {
        super();
        owner = thread;
    }
}
