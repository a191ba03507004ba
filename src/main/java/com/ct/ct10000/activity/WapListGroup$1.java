/*
 * Handles clicks on the five tab layouts of WapListGroup. It repaints every tab as unselected,
 * highlights the clicked one and records its number in selectedTab. It then either shows that
 * tab's cached page view or, when none exists yet, shows a progress dialog and starts a
 * WapListGroup$7 thread with the tab's zero-based index to load and build the page. All state it
 * changes lives on the owning WapListGroup, which the loader thread and its posted runnables also
 * read and write.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.ct.ct10000.R;
import com.ct.ct10000.util.AppConfig;

/**
 * One instance is set on all five tab layouts by WapListGroup.onCreate, so the clicked view's id
 * decides which tab is handled.
 */
class WapListGroup$1 implements View.OnClickListener {
    private WapListGroup owner;

    WapListGroup$1(WapListGroup listgroup) {
        owner = listgroup;
    }

    @Override
    public void onClick(View view) {
        // The skin preference is read again on every click, so a value changed elsewhere applies
        // at the next tab switch; 0 picks the plain drawables and any other value the _alt ones.
        owner.skinIndex = owner.prefs.getInt(AppConfig.KEY_SKIN, 0);
        owner.getWindowManager().getDefaultDisplay().getWidth();
        // The reset and reselect run only when the clicked view has no background, or its
        // background is not equal, by Drawable.equals, to a newly loaded selected-tab drawable.
        if (view.getBackground() == null || !view.getBackground().equals(owner.getResources().getDrawable(R.drawable.wap_tab_selected))) {
            // All five tabs go back to the unselected background first, so after the switch below
            // only the clicked tab is highlighted.
            if (owner.skinIndex == 0) {
                owner.tab1Layout.setBackgroundResource(R.drawable.wap_tab);
                owner.tab2Layout.setBackgroundResource(R.drawable.wap_tab);
                owner.tab3Layout.setBackgroundResource(R.drawable.wap_tab);
                owner.tab4Layout.setBackgroundResource(R.drawable.wap_tab);
                owner.tab5Layout.setBackgroundResource(R.drawable.wap_tab);
            } else {
                owner.tab1Layout.setBackgroundResource(R.drawable.wap_tab_alt);
                owner.tab2Layout.setBackgroundResource(R.drawable.wap_tab_alt);
                owner.tab3Layout.setBackgroundResource(R.drawable.wap_tab_alt);
                owner.tab4Layout.setBackgroundResource(R.drawable.wap_tab_alt);
                owner.tab5Layout.setBackgroundResource(R.drawable.wap_tab_alt);
            }
            // -1 is the int form of opaque white (0xFFFFFFFF), so every label turns white before
            // the clicked one gets the selected colour.
            owner.tab1Label.setTextColor(-1);
            owner.tab2Label.setTextColor(-1);
            owner.tab3Label.setTextColor(-1);
            owner.tab4Label.setTextColor(-1);
            owner.tab5Label.setTextColor(-1);
            // Each case repeats the same steps for its tab: selected background for the current
            // skin, selected text colour, selectedTab set to "1" through "5", then the page.
            switch (view.getId()) {
                case R.id.tab1:
                    if (owner.skinIndex == 0) {
                        owner.tab1Layout.setBackgroundResource(R.drawable.wap_tab_selected);
                    } else {
                        owner.tab1Layout.setBackgroundResource(R.drawable.wap_tab_selected_alt);
                    }
                    owner.tab1Label.setTextColor(owner.getResources().getColor(R.color.tab_selected_text));
                    // WapListGroup$7 reads selectedTab when its thread runs and passes it to
                    // ServiceApi.getWapList, so it is set before the thread starts.
                    owner.selectedTab = "1";
                    // A null page view means this tab has never loaded successfully; index 0 tells
                    // WapListGroup$7 to fill page1View and start the page under the id "tab1".
                    if (owner.page1View == null) {
                        // Errors from showing the dialog are swallowed so the load still starts;
                        // cancelling the dialog runs WapListGroup$6, which finishes the whole
                        // activity.
                        try {
                            owner.progressDialog = ProgressDialog.show(owner.context, null, "\u6570\u636E\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
                            owner.progressDialog.setCancelable(true);
                            owner.progressDialog.setOnCancelListener(new WapListGroup$6(owner));
                        } catch (Exception e) {
                        }
                        (new WapListGroup$7(owner, 0)).start();
                        // The break skips the view swap below, because WapListGroup$7$1 puts the
                        // new page into contentFrame once the load succeeds.
                        break;
                    }
                    // Cached page: contentFrame holds one page at a time, so it is emptied before
                    // the stored view is added and recorded as currentView.
                    owner.contentFrame.removeAllViews();
                    owner.contentFrame.addView(owner.page1View);
                    owner.currentView = owner.page1View;
                    break;
                case R.id.tab2:
                    if (owner.skinIndex == 0) {
                        owner.tab2Layout.setBackgroundResource(R.drawable.wap_tab_selected);
                    } else {

                        owner.tab2Layout.setBackgroundResource(R.drawable.wap_tab_selected_alt);
                    }
                    owner.tab2Label.setTextColor(owner.getResources().getColor(R.color.tab_selected_text));
                    owner.selectedTab = "2";
                    // Same lazy load as tab 1, with index 1 for page2View.
                    if (owner.page2View == null) {
                        try {
                            owner.progressDialog = ProgressDialog.show(owner.context, null, "\u6570\u636E\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
                            owner.progressDialog.setCancelable(true);
                            owner.progressDialog.setOnCancelListener(new WapListGroup$6(owner));
                        } catch (Exception e) {
                        }
                        (new WapListGroup$7(owner, 1)).start();
                        break;
                    }
                    owner.contentFrame.removeAllViews();
                    owner.contentFrame.addView(owner.page2View);
                    owner.currentView = owner.page2View;
                    break;
                case R.id.tab3:
                    if (owner.skinIndex == 0) {
                        owner.tab3Layout.setBackgroundResource(R.drawable.wap_tab_selected);
                    } else {
                        owner.tab3Layout.setBackgroundResource(R.drawable.wap_tab_selected_alt);
                    }
                    owner.tab3Label.setTextColor(owner.getResources().getColor(R.color.tab_selected_text));
                    owner.selectedTab = "3";
                    // Same lazy load, with index 2 for page3View.
                    if (owner.page3View == null) {
                        try {
                            owner.progressDialog = ProgressDialog.show(owner.context, null, "\u6570\u636E\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
                            owner.progressDialog.setCancelable(true);
                            owner.progressDialog.setOnCancelListener(new WapListGroup$6(owner));
                        } catch (Exception e) {
                        }
                        (new WapListGroup$7(owner, 2)).start();
                        break;
                    }
                    owner.contentFrame.removeAllViews();
                    owner.contentFrame.addView(owner.page3View);
                    owner.currentView = owner.page3View;
                    break;
                case R.id.tab4:
                    if (owner.skinIndex == 0) {
                        owner.tab4Layout.setBackgroundResource(R.drawable.wap_tab_selected);
                    } else {
                        owner.tab4Layout.setBackgroundResource(R.drawable.wap_tab_selected_alt);
                    }
                    owner.tab4Label.setTextColor(owner.getResources().getColor(R.color.tab_selected_text));
                    owner.selectedTab = "4";
                    // Same lazy load, with index 3 for page4View.
                    if (owner.page4View == null) {
                        try {
                            owner.progressDialog = ProgressDialog.show(owner.context, null, "\u6570\u636E\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
                            owner.progressDialog.setCancelable(true);
                            owner.progressDialog.setOnCancelListener(new WapListGroup$6(owner));
                        } catch (Exception e) {
                        }
                        (new WapListGroup$7(owner, 3)).start();
                        break;
                    }
                    owner.contentFrame.removeAllViews();
                    owner.contentFrame.addView(owner.page4View);
                    owner.currentView = owner.page4View;
                    break;
                case R.id.tab5:
                    if (owner.skinIndex == 0) {
                        owner.tab5Layout.setBackgroundResource(R.drawable.wap_tab_selected);
                    } else {
                        owner.tab5Layout.setBackgroundResource(R.drawable.wap_tab_selected_alt);
                    }
                    owner.tab5Label.setTextColor(owner.getResources().getColor(R.color.tab_selected_text));
                    owner.selectedTab = "5";
                    // Same lazy load, with index 4 for page5View.
                    if (owner.page5View == null) {
                        try {
                            owner.progressDialog = ProgressDialog.show(owner.context, null, "\u6570\u636E\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
                            owner.progressDialog.setCancelable(true);
                            owner.progressDialog.setOnCancelListener(new WapListGroup$6(owner));
                        } catch (Exception e) {
                        }
                        (new WapListGroup$7(owner, 4)).start();
                        break;
                    }
                    owner.contentFrame.removeAllViews();
                    owner.contentFrame.addView(owner.page5View);
                    owner.currentView = owner.page5View;
                    break;
                // A view with any other id leaves every tab unselected and changes neither
                // selectedTab nor the shown page.
                default:
                    break;
            }
        }
    }
}
