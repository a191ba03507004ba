/*
 * Success step of a tab load, posted to the UI thread by WapListGroup$7. It dismisses the progress
 * dialog and, for the page index the thread carried, starts WapList as an embedded activity with
 * the newly fetched wapList. The returned window's decor view is cached in the matching page field
 * and becomes the only child of contentFrame and the currentView. Index 0 maps to "tab1" and
 * page1View, up to index 4 for "tab5" and page5View; any other index does nothing after the
 * dismiss.
 */
package com.ct.ct10000.activity;

import android.content.Intent;

class WapListGroup$7$1 implements Runnable {
    private WapListGroup$7 owner;
    /**
     * Zero-based tab index passed from WapListGroup$7; it alone decides which page field is
     * filled, whatever selectedTab holds when this runs.
     */
    private final int pageIndex;

    @Override
    public void run() {
        // The dialog may be null if showing it failed, and WapListGroup$7 has already called
        // dismiss on it; either way, errors here are ignored.
        try {
            owner.group.progressDialog.dismiss();
        } catch (Exception exception) {
        }
        owner.group.getWindowManager().getDefaultDisplay().getWidth();
        // Every pageIndex, 0 to 4, opens WapList. Each page is started under its own id, "tab1"
        // to "tab5".
        switch (pageIndex) {
            case 0:
                Intent intent = new Intent(owner.group.context, WapList.class);
                // The fetched list goes to the embedded WapList as the "waplist" extra.
                intent.putExtra("waplist", owner.group.wapList);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // startActivity returns the embedded activity's Window; its decor view is the
                // whole page, and keeping it in page1View makes WapListGroup$1 reuse it on later
                // clicks instead of loading again.
                owner.group.page1View = owner.group.activityManager.startActivity("tab1", intent).getDecorView();
                // Emptying contentFrame first keeps exactly one page on screen.
                owner.group.contentFrame.removeAllViews();
                owner.group.contentFrame.addView(owner.group.page1View);
                owner.group.currentView = owner.group.page1View;
                break;
            case 1:
                // Index 1: same steps for tab 2 and page2View.
                Intent intent2 = new Intent(owner.group.context, WapList.class);
                intent2.putExtra("waplist", owner.group.wapList);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.group.page2View = owner.group.activityManager.startActivity("tab2", intent2).getDecorView();
                owner.group.contentFrame.removeAllViews();
                owner.group.contentFrame.addView(owner.group.page2View);
                owner.group.currentView = owner.group.page2View;
                break;
            case 2:
                // Index 2: same steps for tab 3 and page3View.
                Intent intent3 = new Intent(owner.group.context, WapList.class);
                intent3.putExtra("waplist", owner.group.wapList);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.group.page3View = owner.group.activityManager.startActivity("tab3", intent3).getDecorView();
                owner.group.contentFrame.removeAllViews();
                owner.group.contentFrame.addView(owner.group.page3View);
                owner.group.currentView = owner.group.page3View;
                break;
            case 3:
                // Index 3: same steps for tab 4 and page4View.
                Intent intent4 = new Intent(owner.group.context, WapList.class);
                intent4.putExtra("waplist", owner.group.wapList);
                intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.group.page4View = owner.group.activityManager.startActivity("tab4", intent4).getDecorView();
                owner.group.contentFrame.removeAllViews();
                owner.group.contentFrame.addView(owner.group.page4View);
                owner.group.currentView = owner.group.page4View;
                break;
            case 4:
                // Index 4: same steps for tab 5 and page5View.
                Intent intent5 = new Intent(owner.group.context, WapList.class);
                intent5.putExtra("waplist", owner.group.wapList);
                intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.group.page5View = owner.group.activityManager.startActivity("tab5", intent5).getDecorView();
                owner.group.contentFrame.removeAllViews();
                owner.group.contentFrame.addView(owner.group.page5View);
                owner.group.currentView = owner.group.page5View;
                break;
        }
    }

    WapListGroup$7$1(WapListGroup$7 thread, int pageIndex) {
        super();
        owner = thread;
        this.pageIndex = pageIndex;
    }
}
