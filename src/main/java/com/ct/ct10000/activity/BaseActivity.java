/*
 * Serves as the shared base for the app's screens, giving each one a bottom popup menu, a
 * switchable two-skin look and a response to the app-wide exit broadcast. onCreate builds the
 * popup and registers the exit receiver, onResume calls applySkin, and onDestroy unregisters the
 * receiver. applySkin reads the skin index from preferences and restyles whichever known view ids
 * exist in the current layout, caching most drawables in static fields shared by all instances.
 * The popup's anchor layout comes from setMenuLayoutRes and extra restyled buttons come from the
 * buttons list. The home grid and gallery are restyled only when skinMode is MAIN and mainGrid and
 * mainGallery are set.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：各个Activity的基类：封装主页面和各子页面的表现逻辑
 */
public class BaseActivity extends Activity {
    //退出广播
    private BaseActivity$ExitBroadcast exitReceiver;
    /**
     * Filter for AppConfig.KEY_EXIT, created together with exitReceiver in onCreate and used for
     * its single registration.
     */
    private IntentFilter exitFilter;
    //菜单图标集
    private int[] menuIcons;
    //首页程序主菜单功能项名称集
    private String[] menuTitles;
    /**
     * Grid inside the popup's menu view; applySkin replaces its adapter to switch between the two
     * icon sets.
     */
    private GridView menuGrid;
    //主页程序主菜单
    public PopupWindow menuPopup;
    //主菜单布局
    protected int menuLayoutRes;
    //主界面网格展示表格
    protected GridView mainGrid;
    //主界面画廊展示列表
    protected Gallery mainGallery;
    //需随皮肤切换背景的按钮
    protected ArrayList<Button> buttons = new ArrayList<Button>();
    private ArrayList<Object> extraItems = new ArrayList<Object>();
    //存储用户界面变更偏好
    SharedPreferences prefs;
    //当前界面皮肤编号
    protected int skinIndex;

    //界面皮肤模式
    protected BaseActivity$SKIN_MODE skinMode = BaseActivity$SKIN_MODE.OTHER;

    //构建菜单宫格适配器：图标与名称一一对应
    private SimpleAdapter createMenuAdapter(String[] title, int[] img) {
        // Builds one map per title with keys itemImage and itemText, bound to item_image and
        // item_text in R.layout.menu. img must be at least as long as title or the loop throws
        // ArrayIndexOutOfBoundsException, and an empty title array gives an empty menu.
        ArrayList<HashMap<String, Object>> menus = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < title.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("itemImage", img[i]);
            item.put("itemText", title[i]);
            menus.add(item);
        }
        // Each call returns a new adapter. applySkin calls this on every run, so the menu icons
        // are rebuilt even when the skin has not changed.
        return new SimpleAdapter(this, menus,
                R.layout.menu, new String[] { "itemImage", "itemText" },
                new int[] { R.id.item_image, R.id.item_text });
    }

    /**
     * Lazily loaded skin drawables: the default ones serve skin 0 and the alternate ones serve any
     * other index. Because they are static, each one is loaded once per process, and that same
     * instance is then set on views in every BaseActivity, across activities and resumes.
     */
    private static Drawable defaultBottomBarBackground;
    private static Drawable defaultTitleBackground;
    private static Drawable defaultPanelTitleBackground;
    private static Drawable alternateMainBackground;
    private static Drawable alternateListBackground;
    private static Drawable alternateHeaderBackground;
    private static Drawable alternatePanelBackground2;
    private static Drawable alternateButtonBackground6;
    private static Drawable alternateButtonBackground5;
    private static Drawable alternateButtonBackground4;
    private static Drawable alternateButtonBackground3;
    private static Drawable alternateButtonBackground2;
    private static Drawable defaultQueryButtonBackground;
    private static Drawable alternateFooterBackground;
    private static Drawable alternateListSelector;
    private static Drawable alternateGridButtonBackground;
    private static Drawable defaultMainBackground;
    private static Drawable defaultListBackground;
    private static Drawable defaultHeaderBackground;
    private static Drawable defaultListSelector;
    private static Drawable defaultPanelBackground;
    private static Drawable defaultButtonBackground1;
    private static Drawable defaultButtonBackground2;
    private static Drawable defaultButtonBackground3;
    private static Drawable defaultButtonBackground4;
    private static Drawable defaultButtonBackground5;
    private static Drawable defaultFooterBackground;
    private static Drawable defaultItemBackground;

    /**
     * Restyles the current screen for the stored skin; it is called from onResume, from the menu's
     * skin toggle and from BaseActivity$BaseReceiver. Each view is looked up by id and skipped
     * when the layout lacks it, except in MAIN mode, so one method serves every layout. Any
     * exception is printed by the catch at the end, and the remaining steps are skipped, leaving
     * the screen partly restyled. The suppressed deprecation warnings come from
     * setBackgroundDrawable and single-argument getDrawable.
     */
    @SuppressWarnings("deprecation")
    protected void applySkin() {
        try {
            // A missing KEY_SKIN reads as 0, the default skin.
            prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
            // skinIndex is overwritten from preferences on every call, so an in-memory change that
            // was not written to KEY_SKIN is lost here.
            skinIndex = prefs.getInt(AppConfig.KEY_SKIN, 0);

            // Any of these three may be absent from the current layout, so each use below is
            // null-guarded.
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main);
            LinearLayout listLayout = (LinearLayout) findViewById(R.id.mainListLayout);
            LinearLayout headLayout = (LinearLayout) findViewById(R.id.headerLayout);

            // Only 0 selects the default skin; 1 or any other stored value falls to the alternate
            // branch.
            if (skinIndex == 0) {
                if (mainLayout != null) {
                    if (defaultMainBackground == null) {
                        // Each cached drawable follows this pattern: load it from resources on
                        // first use, then reuse the static instance on every later call.
                        defaultMainBackground = getResources().getDrawable(R.drawable.xn);
                    }
                    mainLayout.setBackgroundDrawable(defaultMainBackground);
                }

                if (listLayout != null) {
                    if (defaultListBackground == null) {
                        defaultListBackground = getResources().getDrawable(R.drawable.wzdh2);
                    }
                    listLayout.setBackgroundDrawable((defaultListBackground));
                }

                if (headLayout != null) {
                    if (defaultHeaderBackground == null) {
                        defaultHeaderBackground = getResources().getDrawable(R.drawable.pt_krz_title);
                    }
                    headLayout.setBackgroundDrawable(defaultHeaderBackground);
                }


                // gallery和表格皮肤
                if (this.skinMode == BaseActivity$SKIN_MODE.MAIN) {
                    // MAIN mode dereferences mainListAnim, mainGrid, back_btn, secondary_menu,
                    // mainGallery and ctcc_gallery_indicator without null checks and casts the
                    // adapters to MainActivity's types. A screen using MAIN must therefore provide
                    // all of them before onResume, or the exception lands in the catch and the
                    // rest of this skin is not applied.
                    ImageView mainListAnim = (ImageView)findViewById(R.id.mainListAnim);
                    mainListAnim.setImageResource(R.drawable.header_animation_new);

                    // Icons are swapped by replacing the adapter's iconIds array, then notifying
                    // the adapter below so the grid redraws.
                    MainActivity$GridAdpter adapter = ((MainActivity$GridAdpter) mainGrid.getAdapter());
                    SharedPreferences preferences = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
                    String sessionKey = preferences.getString(AppConfig.KEY_SESSION_KEY, "0");
                    // A session key that is missing or "0" counts as a guest, who gets a different
                    // six-icon set than a logged-in user. For example, a guest's first icon is
                    // w1_new and a logged-in user's is w0_new.
                    if(sessionKey.equals("0")) {
                        adapter.iconIds = new int[] { R.drawable.w1_new, R.drawable.w3_new, R.drawable.w5_new, R.drawable.w6_new, R.drawable.w9_new,  R.drawable.w11_new };
                    } else {
                        adapter.iconIds = new int[] { R.drawable.w0_new, R.drawable.w2_new, R.drawable.w4_new, R.drawable.w6_new, R.drawable.w8_new,  R.drawable.w10_new};
                    }
                    // Without this notify, the grid keeps showing views built from the old icon
                    // array.
                    adapter.notifyDataSetChanged();
                    // The selector is set by resource id, so each call loads a fresh selector
                    // drawable.
                    mainGrid.setSelector(R.drawable.list_selector);


                    Button  mainBackButton = ( Button )findViewById(R.id.back_btn);
                    mainBackButton.setBackgroundResource(R.drawable.ic_title_back_drawable);

                    LinearLayout secondary_menu = (LinearLayout)findViewById(R.id.secondary_menu);
                    secondary_menu.setBackgroundResource(R.drawable.list_independent_background);

                    MainActivity$MyGalleryAapter gallery = (MainActivity$MyGalleryAapter)mainGallery.getAdapter();
                    // Nine gallery images, replaced the same way as the grid icons and refreshed
                    // by the notify call below.
                    gallery.iconIds = new int[]{ R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5,   R.drawable.g6, R.drawable.g7, R.drawable.g8, R.drawable.g9 };
                    gallery.notifyDataSetChanged();

                    RelativeLayout ctccGalleryIndicator=(RelativeLayout)findViewById(R.id.ctcc_gallery_indicator);
                    ctccGalleryIndicator.setBackgroundResource(R.drawable.wzdh1);
                }


                // From here on, this branch styles optional widgets that may appear on many
                // screens; each block runs only if the current layout contains that id.
                LinearLayout panelLayout = (LinearLayout) findViewById(R.id.panelLayout);
                if (panelLayout != null) {
                    if (defaultPanelBackground == null) {
                        defaultPanelBackground = getResources().getDrawable(R.drawable.select_box);
                    }
                    panelLayout.setBackgroundDrawable((defaultPanelBackground));
                }

                // The same local button variable is reused for each lookup, and every reassignment
                // is checked for null again.
                Button button = (Button) findViewById(R.id.btnIndicator);
                if (button != null) {
                    if (defaultButtonBackground1 == null) {
                        defaultButtonBackground1 = getResources().getDrawable(R.drawable.time_btn);
                    }
                    button.setBackgroundDrawable(defaultButtonBackground1);
                }

                // btnIndicator, btnIrseButton, btnIrseButton2 and the two query_rpc_report buttons
                // each get a separate cached drawable in each skin.
                button = (Button) findViewById(R.id.btnIrseButton);
                if (button != null) {
                    if (defaultButtonBackground2 == null) {
                        defaultButtonBackground2 = getResources().getDrawable(R.drawable.select_item);
                    }
                    button.setBackgroundDrawable(defaultButtonBackground2);
                }

                button = (Button) findViewById(R.id.btnIrseButton2);
                if (button != null) {
                    if (defaultButtonBackground3 == null) {
                        defaultButtonBackground3 = getResources().getDrawable(R.drawable.select_item_enable);
                    }
                    button.setBackgroundDrawable(defaultButtonBackground3);
                }

                button = (Button) findViewById(R.id.query_rpc_report_btn);
                if (button != null) {
                    if (defaultButtonBackground4 == null) {
                        defaultButtonBackground4 = getResources().getDrawable(R.drawable.mport_tab_bg);
                    }
                    button.setBackgroundDrawable(defaultButtonBackground4);
                }

                button = (Button) findViewById(R.id.query_rpc_report_btn2);
                if (button != null) {
                    if (defaultButtonBackground5 == null) {
                        defaultButtonBackground5 = getResources().getDrawable(R.drawable.mport_tab_bg_press);
                    }
                    button.setBackgroundDrawable(defaultButtonBackground5);
                }

                LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footer);
                if (footerLayout != null) {
                    if (defaultFooterBackground == null) {
                        defaultFooterBackground = getResources().getDrawable(R.drawable.generic_footer);
                    }
                    footerLayout.setBackgroundDrawable((defaultFooterBackground));
                }

                RelativeLayout bkgLayout = (RelativeLayout) findViewById(R.id.bkg_linerlayout);
                if (bkgLayout != null) {
                    // Padding values are raw pixels, since setPadding takes pixels rather than
                    // density-independent units.
                    if (defaultItemBackground == null) {
                        defaultItemBackground = getResources().getDrawable(R.drawable.yzgl);
                    }
                    bkgLayout.setBackgroundDrawable((defaultItemBackground));
                    // This block pads 15 on the left, top and right with none at the bottom, while
                    // generic_relativelayout below pads all four sides by 15.
                    bkgLayout.setPadding(15, 15, 15, 0);
                }
                bkgLayout = (RelativeLayout) findViewById(R.id.generic_relativelayout);
                if (bkgLayout != null) {
                    // defaultItemBackground is shared by bkg_linerlayout, generic_relativelayout
                    // and the six numbered blocks, so whichever of them is found first loads it.
                    if (defaultItemBackground == null) {
                        defaultItemBackground = getResources().getDrawable(R.drawable.yzgl);
                    }
                    bkgLayout.setBackgroundDrawable(defaultItemBackground);
                    bkgLayout.setPadding(15, 15, 15, 15);
                }
                ListView genericList = (ListView) findViewById(R.id.generic_list);
                if (genericList != null) {
                    // The divider drawable is loaded afresh on every call rather than cached.
                    genericList.setDivider(getResources().getDrawable(R.drawable.fgx));
                    genericList.setSelector(R.drawable.list_selector);
                }
                // Covers six ids computed from R.id.ydyw_fhcx: i runs 0 to 5, so the ids ydyw_fhcx
                // through ydyw_fhcx + 5 are tried. This relies on the generated values of those
                // six layout ids being consecutive.
                for (int i = 0; i < 6; i++) {
                    bkgLayout = (RelativeLayout) findViewById(R.id.ydyw_fhcx + i);
                    if (bkgLayout != null) {
                        if (defaultItemBackground == null) {
                            defaultItemBackground = getResources().getDrawable(R.drawable.yzgl);
                        }
                        bkgLayout.setBackgroundDrawable((defaultItemBackground));
                        bkgLayout.setPadding(15, 15, 15, 0);
                        // The search is scoped to this block, so each of the six blocks restyles
                        // its own generic_list and fgx rather than the first match in the window.
                        genericList = (ListView) bkgLayout.findViewById(R.id.generic_list);
                        if (genericList != null) {
                            genericList.setDivider(getResources().getDrawable(R.drawable.fgx));
                            // This selector is cached and shared by all six lists in this skin,
                            // while the top-level generic_list above sets its selector by resource
                            // id.
                            if (defaultListSelector == null) {
                                defaultListSelector = getResources().getDrawable(R.drawable.list_selector);
                            }
                            genericList.setSelector(defaultListSelector);
                        }
                        ImageView fgx = (ImageView) bkgLayout.findViewById(R.id.fgx);
                        if (fgx != null) {
                            fgx.setImageResource(R.drawable.fgx);
                        }
                    }
                }

                // The popup background and menu adapter are reset on every call, which restores
                // the default icons after the alternate branch has replaced them with its own set.
                menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_popup));
                menuGrid.setAdapter(createMenuAdapter(menuTitles, menuIcons));

                button = (Button) findViewById(R.id.query_type_rpc0);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.mport_btn_03);
                }

                // Every button in buttons gets the same resource as query_type_rpc0, TJSJ and
                // SROISMS_SEND, in both skins; an empty list does nothing.
                for (int i = 0; i < buttons.size(); i++) {
                    buttons.get(i).setBackgroundResource(R.drawable.mport_btn_03);
                }

                // In the default skin, the four query_type buttons below share the cached
                // defaultQueryButtonBackground.
                button = (Button) findViewById(R.id.query_type_rpc_manual);
                if (button != null) {
                    if (defaultQueryButtonBackground == null) {
                        defaultQueryButtonBackground = getResources().getDrawable(R.drawable.btn_rect_orange);
                    }

                    button.setBackgroundDrawable(defaultQueryButtonBackground);
                }

                button = (Button) findViewById(R.id.query_type_rpc_manual_chongqian);
                if (button != null) {
                    if (defaultQueryButtonBackground == null) {
                        defaultQueryButtonBackground = getResources().getDrawable(R.drawable.btn_rect_orange);
                    }

                    button.setBackgroundDrawable(defaultQueryButtonBackground);
                }

                button = (Button) findViewById(R.id.query_type_rpc1);
                if (button != null) {
                    if (defaultQueryButtonBackground == null) {
                        defaultQueryButtonBackground = getResources().getDrawable(R.drawable.btn_rect_orange);
                    }
                    button.setBackgroundDrawable(defaultQueryButtonBackground);
                }
                button = (Button) findViewById(R.id.query_type_rpc2);
                if (button != null) {
                    if (defaultQueryButtonBackground == null) {
                        defaultQueryButtonBackground = getResources().getDrawable(R.drawable.btn_rect_orange);
                    }
                    button.setBackgroundDrawable(defaultQueryButtonBackground);
                }

                // mainTitle, panelTitle and bottom_bar get cached drawables here, whereas the
                // alternate branch sets them by resource id and caches nothing.
                TextView title_mainTitle = (TextView) findViewById(R.id.mainTitle);
                if (title_mainTitle != null) {
                    if (defaultTitleBackground == null) {
                        defaultTitleBackground = getResources().getDrawable(R.drawable.title_bar);
                    }
                    title_mainTitle.setBackgroundDrawable(defaultTitleBackground);
                }

                LinearLayout panel_title = (LinearLayout) findViewById(R.id.panelTitle);
                if (panel_title != null) {
                    if (defaultPanelTitleBackground == null) {
                        defaultPanelTitleBackground = getResources().getDrawable(R.drawable.panelheader);
                    }
                    panel_title.setBackgroundDrawable(defaultPanelTitleBackground);
                }

                LinearLayout footer = (LinearLayout) findViewById(R.id.bottom_bar);
                if (footer != null) {
                    if (defaultBottomBarBackground == null) {
                        defaultBottomBarBackground = getResources().getDrawable(R.drawable.header_bar);
                    }
                    footer.setBackgroundDrawable(defaultBottomBarBackground);
                }

                // The bottom-bar buttons are set by resource id, so a fresh drawable is loaded on
                // each call; bottom_phone and bottom_phone2 share p2.
                Button bottom_current = (Button) findViewById(R.id.bottom_current);
                if (bottom_current != null) {
                    bottom_current.setBackgroundResource(R.drawable.p1);
                }
                Button bottom_phone = (Button) findViewById(R.id.bottom_phone);
                if (bottom_phone != null) {
                    bottom_phone.setBackgroundResource(R.drawable.p2);
                }
                Button bottom_phone2 = (Button) findViewById(R.id.bottom_phone2);
                if (bottom_phone2 != null) {
                    bottom_phone2.setBackgroundResource(R.drawable.p2);
                }

                Button bottom_home = (Button) findViewById(R.id.bottom_home);
                if (bottom_home != null) {
                    bottom_home.setBackgroundResource(R.drawable.home);
                }
                Button bottom_info = (Button) findViewById(R.id.bottom_info);
                if (bottom_info != null) {
                    bottom_info.setBackgroundResource(R.drawable.menu);
                }
                Button bottom_back = (Button) findViewById(R.id.bottom_back);
                if (bottom_back != null) {
                    bottom_back.setBackgroundResource(R.drawable.back);
                }

                /** 通讯时段类 **/
                // 通讯记录详单背景
                LinearLayout t1 = (LinearLayout) findViewById(R.id.TXCXDCX);
                if (t1 != null) {
                    t1.setBackgroundResource(R.drawable.t1);
                }
                // 通讯记录详单每行背景色
                LinearLayout t2 = (LinearLayout) findViewById(R.id.ROW1);
                if (t2 != null) {
                    // ROW1 gets a fixed solid color in the default skin; the alternate branch
                    // clears its background to null instead.
                    t2.setBackgroundColor(Color.parseColor("#394b1a"));
                }
                // TJSJ与SROISMS_SEND按钮背景
                Button s1 = (Button) findViewById(R.id.TJSJ);
                if (s1 != null) {
                    s1.setBackgroundResource(R.drawable.mport_btn_03);
                }
                Button s2 = (Button) findViewById(R.id.SROISMS_SEND);
                if (s2 != null) {
                    s2.setBackgroundResource(R.drawable.mport_btn_03);
                }
            } else {
                // The alternate skin mirrors the default branch id by id with other drawables. A
                // view styled in only one branch keeps that look after a switch until its layout
                // is inflated again.
                if (mainLayout != null) {
                    if (alternateMainBackground == null) {
                        alternateMainBackground = getResources().getDrawable(R.drawable.clience_home_bkg);
                    }
                    mainLayout.setBackgroundDrawable(alternateMainBackground);
                }


                if (listLayout != null) {
                    if (alternateListBackground == null) {
                        alternateListBackground = getResources().getDrawable(R.drawable.clience_mian_list_back);
                    }
                    listLayout.setBackgroundDrawable(alternateListBackground);
                }

                if (headLayout != null) {
                    if (alternateHeaderBackground == null) {
                        alternateHeaderBackground = getResources().getDrawable(R.drawable.clience_mian_back);
                    }
                    headLayout.setBackgroundDrawable(alternateHeaderBackground);
                }

                // gallery和表格皮肤
                if (this.skinMode == BaseActivity$SKIN_MODE.MAIN) {
                    ImageView top_anim = (ImageView)findViewById(R.id.mainListAnim);
                    top_anim.setImageResource(R.drawable.header_animation_clience);

                    MainActivity$GridAdpter adapter = ((MainActivity$GridAdpter) mainGrid.getAdapter());
                    // Guests and logged-in users share this one six-icon set; only the default
                    // skin picks icons by session.
                    adapter.iconIds = new int[] { R.drawable.item_communication,
                            R.drawable.item_service_setting,
                            R.drawable.item_setting,
                            R.drawable.item_telephony_service,
                            R.drawable.item_telephony_bill,
                            R.drawable.item_security,};
                    adapter.notifyDataSetChanged();
                    // Set by resource id here, although the alternate lists below use the same
                    // drawable through the cached alternateListSelector.
                    mainGrid.setSelector(R.drawable.clience_mian_list_selsete);



                    Button  mainBackButton = ( Button )findViewById(R.id.back_btn);
                    mainBackButton.setBackgroundResource(R.drawable.ic_title_clience_back_drawable);


                    LinearLayout secondary_menu = (LinearLayout)findViewById(R.id.secondary_menu);
                    secondary_menu.setBackgroundResource(R.drawable.list_clience);


                    MainActivity$MyGalleryAapter gallery = (MainActivity$MyGalleryAapter)mainGallery.getAdapter();
                    gallery.iconIds = new int[]{
                            R.drawable.clience_gallery_bkg_1,
                            R.drawable.clience_gallery_bkg_2,
                            R.drawable.clience_gallery_bkg_3,
                            R.drawable.clience_gallery_bkg_4,
                            R.drawable.clience_gallery_bkg_5,
                            R.drawable.clience_gallery_bkg_6,
                            R.drawable.clience_gallery_bkg_7,
                            R.drawable.clience_gallery_bkg_8,
                            R.drawable.clience_gallery_bkg_9,

                    };
                    gallery.notifyDataSetChanged();

                    RelativeLayout ctccGalleryIndicator=(RelativeLayout)findViewById(R.id.ctcc_gallery_indicator);
                    ctccGalleryIndicator.setBackgroundResource(R.drawable.list_independent_ioc_bck_clience);
                }



                LinearLayout panelLayout = (LinearLayout) findViewById(R.id.panelLayout);
                if (panelLayout != null) {
                    if (alternatePanelBackground2 == null) {
                        alternatePanelBackground2 = getResources().getDrawable(R.drawable.clience_main_time_back);
                    }
                    panelLayout.setBackgroundDrawable(alternatePanelBackground2);
                }

                Button button = (Button) findViewById(R.id.btnIndicator);
                if (button != null) {
                    if (alternateButtonBackground2 == null) {
                        alternateButtonBackground2 = getResources().getDrawable(R.drawable.clience_szsj_back);
                    }
                    button.setBackgroundDrawable(alternateButtonBackground2);
                }

                button = (Button) findViewById(R.id.btnIrseButton);
                if (button != null) {
                    if (alternateButtonBackground3 == null) {
                        alternateButtonBackground3 = getResources().getDrawable(R.drawable.clience_sl_default);
                    }
                    button.setBackgroundDrawable(alternateButtonBackground3);
                }

                button = (Button) findViewById(R.id.btnIrseButton2);
                if (button != null) {
                    if (alternateButtonBackground4 == null) {
                        alternateButtonBackground4 = getResources().getDrawable(R.drawable.clience_sl_choose);
                    }
                    button.setBackgroundDrawable(alternateButtonBackground4);
                }

                button = (Button) findViewById(R.id.query_rpc_report_btn);
                if (button != null) {
                    if (alternateButtonBackground5 == null) {
                        alternateButtonBackground5 = getResources().getDrawable(R.drawable.clience_dnlc_default);
                    }
                    button.setBackgroundDrawable(alternateButtonBackground5);
                }

                button = (Button) findViewById(R.id.query_rpc_report_btn2);
                if (button != null) {
                    if (alternateButtonBackground6 == null) {
                        alternateButtonBackground6 = getResources().getDrawable(R.drawable.clience_dnlc_fv);
                    }
                    button.setBackgroundDrawable(alternateButtonBackground6);
                }

                LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footer);
                if (footerLayout != null) {
                    if (alternateFooterBackground == null) {
                        alternateFooterBackground = getResources().getDrawable(R.drawable.footer_clience);
                    }
                    footerLayout.setBackgroundDrawable(alternateFooterBackground);
                }

                RelativeLayout bkgLayout = (RelativeLayout) findViewById(R.id.bkg_linerlayout);
                if (bkgLayout != null) {
                    // "#00000000" parses to 0, a fully transparent color, so the layout behind
                    // shows through; the padding becomes 8 on top only.
                    int colorBg = Color.parseColor("#00000000");
                    bkgLayout.setBackgroundColor(colorBg);
                    bkgLayout.setPadding(0, 8, 0, 0);
                }
                bkgLayout = (RelativeLayout) findViewById(R.id.generic_relativelayout);
                if (bkgLayout != null) {
                    int colorBg = Color.parseColor("#00000000");
                    bkgLayout.setBackgroundColor(colorBg);
                    bkgLayout.setPadding(0, 8, 0, 0);
                }
                // Unlike the default branch, this top-level list uses the cached
                // alternateListSelector, which is also shared with the six blocks below.
                ListView genericList = (ListView) findViewById(R.id.generic_list);
                if (genericList != null) {
                    genericList.setDivider(getResources().getDrawable(R.drawable.list_clience_line));
                    if (alternateListSelector == null) {
                        alternateListSelector = getResources().getDrawable(R.drawable.clience_mian_list_selsete);
                    }
                    genericList.setSelector(alternateListSelector);
                }
                // The alternate skin also restyles a top-level fgx, which the default branch
                // touches only inside the six blocks.
                ImageView fgx = (ImageView) findViewById(R.id.fgx);
                if (fgx != null) {
                    fgx.setImageResource(R.drawable.list_clience_line);
                }
                // Covers the same six consecutive ids as the default branch, here with transparent
                // backgrounds and top padding 8.
                for (int i = 0; i < 6; i++) {
                    bkgLayout = (RelativeLayout) findViewById(R.id.ydyw_fhcx + i);
                    if (bkgLayout != null) {
                        int colorBg = Color.parseColor("#00000000");
                        bkgLayout.setBackgroundResource(colorBg);
                        bkgLayout.setPadding(0, 8, 0, 0);

                        genericList = (ListView) bkgLayout.findViewById(R.id.generic_list);
                        if (genericList != null) {
                            genericList.setDivider(getResources().getDrawable(R.drawable.list_clience_line));
                            if (alternateListSelector == null) {
                                alternateListSelector = getResources().getDrawable(R.drawable.clience_mian_list_selsete);
                            }
                            genericList.setSelector(alternateListSelector);
                        }
                        fgx = (ImageView) bkgLayout.findViewById(R.id.fgx);
                        if (fgx != null) {
                            fgx.setImageResource(R.drawable.list_clience_line);
                        }
                    }
                }

                menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.clience_mian_menu_back));

                // Eight icons in the same order as menuTitles (home, switch user, help, update,
                // about, skin, feedback, exit), since createMenuAdapter pairs icons and titles by
                // index.
                int[] alternateMenuIcons=new int[]{
                        R.drawable.ic_menu_main_clience,
                        R.drawable.ic_menu_switch_user_clience,
                        R.drawable.ic_menu_help_clience,
                        R.drawable.ic_menu_update_clience,
                        R.drawable.ic_menu_about_clience,
                        R.drawable.ic_menu_skin_clience,
                        R.drawable.ic_menu_feedback_clience,
                        R.drawable.ic_menu_exit_clience,
                };
                // The titles stay the same; only the icons differ between skins.
                menuGrid.setAdapter(createMenuAdapter(menuTitles, alternateMenuIcons));

                button = (Button) findViewById(R.id.query_type_rpc0);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.select_item_clience);
                }

                // query_type_rpc_manual, its chongqian variant and query_type_rpc1 share the
                // cached alternateGridButtonBackground, while rpc0 and rpc2 are set by resource
                // id.
                button = (Button) findViewById(R.id.query_type_rpc_manual);
                if (button != null) {
                    if (alternateGridButtonBackground == null) {
                        alternateGridButtonBackground = getResources().getDrawable(R.drawable.select_item_clience_2);
                    }
                    button.setBackgroundDrawable(alternateGridButtonBackground);
                }

                button = (Button) findViewById(R.id.query_type_rpc_manual_chongqian);
                if (button != null) {
                    if (alternateGridButtonBackground == null) {
                        alternateGridButtonBackground = getResources().getDrawable(R.drawable.select_item_clience_2);
                    }
                    button.setBackgroundDrawable(alternateGridButtonBackground);
                }

                for (int i = 0; i < buttons.size(); i++) {
                    buttons.get(i).setBackgroundResource(R.drawable.select_item_clience);
                }

                button = (Button) findViewById(R.id.query_type_rpc1);
                if (button != null) {
                    if (alternateGridButtonBackground == null) {
                        alternateGridButtonBackground = getResources().getDrawable(R.drawable.select_item_clience_2);
                    }
                    button.setBackgroundDrawable(alternateGridButtonBackground);
                }

                button = (Button) findViewById(R.id.query_type_rpc2);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.select_item_clience_2);
                }

                TextView title_mainTitle = (TextView) findViewById(R.id.mainTitle);
                if (title_mainTitle != null) {
                    // The title bar, panel title and bottom bar use drawables set by resource id
                    // here, so nothing in this part is cached.
                    title_mainTitle.setBackgroundResource(R.drawable.clience_mian_select_item_tip);
                }

                LinearLayout panel_title = (LinearLayout) findViewById(R.id.panelTitle);
                if (panel_title != null) {
                    panel_title.setBackgroundResource(R.drawable.clience_mian_select_item_tip_list);
                }

                LinearLayout footer = (LinearLayout) findViewById(R.id.bottom_bar);
                if (footer != null) {
                    footer.setBackgroundResource(R.drawable.clience_mian_select_item_tip_main);
                }

                Button bottom_current = (Button) findViewById(R.id.bottom_current);
                if (bottom_current != null) {
                    // Bottom-bar buttons load by resource id in both skins; bottom_phone and
                    // bottom_phone2 again share one drawable.
                    bottom_current.setBackgroundResource(R.drawable.ic_footer_yzcx);
                }
                Button bottom_phone = (Button) findViewById(R.id.bottom_phone);
                if (bottom_phone != null) {
                    bottom_phone.setBackgroundResource(R.drawable.clience_mian_bottom);
                }

                Button bottom_phone2 = (Button) findViewById(R.id.bottom_phone2);
                if (bottom_phone2 != null) {
                    bottom_phone2.setBackgroundResource(R.drawable.clience_mian_bottom);
                }

                // home键
                Button bottom_home = (Button) findViewById(R.id.bottom_home);
                if (bottom_home != null) {
                    bottom_home.setBackgroundResource(R.drawable.ic_footer_home);
                }
                Button bottom_info = (Button) findViewById(R.id.bottom_info);
                if (bottom_info != null) {
                    bottom_info.setBackgroundResource(R.drawable.ic_titile_bar_item_bg);
                }
                Button bottom_back = (Button) findViewById(R.id.bottom_back);
                if (bottom_back != null) {
                    bottom_back.setBackgroundResource(R.drawable.ic_footer_back);
                }

                // 通讯时段类详单背景
                LinearLayout t1 = (LinearLayout) findViewById(R.id.TXCXDCX);
                if (t1 != null) {
                    t1.setBackgroundResource(R.drawable.t1_clience);
                }
                // 通讯记录详单每行背景
                LinearLayout t2 = (LinearLayout) findViewById(R.id.ROW1);
                if (t2 != null) {
                    // Null removes ROW1's background entirely, undoing the solid color that the
                    // default skin gives it.
                    t2.setBackgroundDrawable(null);
                }

                // TJSJ与SROISMS_SEND按钮背景
                Button s1 = (Button) findViewById(R.id.TJSJ);
                if (s1 != null) {
                    s1.setBackgroundResource(R.drawable.select_item_clience);
                }
                Button s2 = (Button) findViewById(R.id.SROISMS_SEND);
                if (s2 != null) {
                    s2.setBackgroundResource(R.drawable.select_item_clience);
                }
            }

        } catch (Exception ex) {
            // Failures are only printed, and the method returns normally, so callers such as
            // onResume and the menu's skin toggle carry on.
            ex.printStackTrace();
        }
    }


    /**
     * 功能：设置弹出菜单所依附的布局
     */
    protected final void setMenuLayoutRes(int menuLayout) {
        // Must be given a valid layout id before the options menu first opens, because
        // onMenuOpened inflates menuLayoutRes to anchor the popup; left at 0, that inflate fails.
        menuLayoutRes = menuLayout;
    }

    /**
     * 功能：注册退出广播并创建菜单弹出窗口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //系统退出广播
        exitReceiver = new BaseActivity$ExitBroadcast(this);
        // The receiver is registered here and unregistered in onDestroy, so it stays active for
        // the activity's whole lifetime, not only while it is resumed.
        exitFilter = new IntentFilter(AppConfig.KEY_EXIT);
        registerReceiver(exitReceiver, exitFilter);

        //首页菜单宫格
        View menuView = View.inflate(this, R.layout.menu_popup, null);

        // menuGrid is kept in a field because applySkin later replaces its adapter when the skin
        // changes.
        menuGrid = (GridView)menuView.findViewById(R.id.menu_grid);
        //菜单图标依次为：主页、更改用户、帮助、更新、关于、换肤、反馈、退出
        menuIcons = new int[] {R.drawable.ic_menu_main,R.drawable.ic_menu_switch_user,R.drawable.ic_menu_help,
                R.drawable.ic_menu_update,R.drawable.ic_menu_about,R.drawable.ic_menu_skin,R.drawable.ic_menu_feedback,
                R.drawable.ic_menu_exit};
        //菜单名称与上文一一对应
        menuTitles = new String[] {"主页", "更改用户", "帮助", "更新",  "关于","换肤","反馈","退出"};
        // The default icons are set first, and the applySkin call in onResume swaps in the
        // alternate set if the stored skin is not 0.
        menuGrid.setAdapter(createMenuAdapter(menuTitles, menuIcons));
        //菜单项点击响应
        menuGrid.setOnItemClickListener(new BaseActivity$1(this));

        // create the popup window
        int width = LayoutParams.FILL_PARENT;
        int height = LayoutParams.WRAP_CONTENT;

        // Full width and content height. The popup is created once per activity and reused, then
        // shown and dismissed by onMenuOpened and the listeners.
        menuPopup = new PopupWindow(menuView, width, height);
        // This is the default-skin background; applySkin overwrites it on each call, so the stored
        // skin applies once onResume runs.
        menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_popup));
        // A focusable popup receives key events, which lets BaseActivity$2 on the content view see
        // Back and Menu.
        menuPopup.setFocusable(true);
        menuPopup.update();

        //使菜单视图可获得焦点
        menuView.setFocusable(true);
        // The view is also focusable in touch mode, so the key listener still works after the user
        // has touched the screen.
        menuView.setFocusableInTouchMode(true);

        //拦截返回键和菜单键以关闭菜单
        menuView.setOnKeyListener(new BaseActivity$2(this));
    }

    //添加占位菜单项
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single placeholder item titled "menu"; onMenuOpened returns false, so this
        // options menu itself never appears and the popup is shown instead.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Acts as a toggle: the menu key closes the popup when it is showing and opens it
        // otherwise; a null popup does nothing.
        if (menuPopup != null) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                // A fresh view of the layout from setMenuLayoutRes serves as the anchor for
                // showAtLocation, which places the popup at the bottom with no offset.
                View view = View.inflate(this, menuLayoutRes, null);
                menuPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        }
        // Returning false keeps the system options menu from opening, so only the popup appears.
        return false;
    }

    /**
     * 功能：注销退出广播
     */
    @Override
    protected void onDestroy() {
        // Pairs with the single registerReceiver call in onCreate.
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The skin is reapplied on every resume, so a skin switched on another screen and stored
        // in preferences shows here when the user comes back.
        applySkin();
    }
}
