/*
 * Hosts a screen with five tabs whose pages are WapList activities embedded through
 * ActivityGroup's LocalActivityManager. onCreate applies the saved skin, wires the tab, back and
 * main-menu listeners, shows a progress dialog and starts WapListGroup$5 to load tab 1's list. Tab
 * clicks, handled by WapListGroup$1, load each other page on first use with WapListGroup$7 and
 * keep the built decor views in the page fields, so contentFrame shows one page at a time. The
 * helper classes in this package use the package-private fields directly, and the background
 * threads hand results back through handler.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.util.AppConfig;

import java.util.ArrayList;

public class WapListGroup extends ActivityGroup{
	Context context;
	/**
	 * Skin preference: 0 selects the green drawables, any other value the red ones; WapListGroup$1
	 * reads it again on each click.
	 */
	int skinIndex;
	SharedPreferences prefs;
	/**
	 * Shared by the first load and every tab load; each new dialog replaces the reference, and the
	 * loaders dismiss whatever it holds when they finish.
	 */
	ProgressDialog progressDialog;
	LinearLayout tab1Layout,tab2Layout,tab3Layout,tab4Layout,tab5Layout;
	TextView tab1Label,tab2Label,tab3Label,tab4Label,tab5Label;
	/**
	 * Cached page views, one per tab; each stays null until that tab's load succeeds, which is how
	 * WapListGroup$1 decides whether to fetch.
	 */
	View page1View,page2View,page3View,page4View,page5View;
	View currentView;
	FrameLayout contentFrame;
	LocalActivityManager activityManager;
	/**
	 * Last fetched list; each loader thread overwrites it before posting, and the posted runnable
	 * passes it on as the "waplist" extra.
	 */
	ArrayList wapList = new ArrayList();
	/**
	 * Created in the field initializer while the activity is built on the UI thread, so runnables
	 * the loader threads post to it run on the UI thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Tab number as a string, "1" to "5"; the loader threads pass it to ServiceApi.getWapList.
	 */
	String selectedTab="1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires requestWindowFeature before setContentView and throws otherwise.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waplist_group);
		context = this;
		prefs = getSharedPreferences(AppConfig.PREFS_NAME, Activity.MODE_PRIVATE);
		skinIndex = prefs.getInt(AppConfig.KEY_SKIN, 0);			
		
		tab1Layout = (LinearLayout) this.findViewById(R.id.tab1);
		tab2Layout = (LinearLayout) this.findViewById(R.id.tab2);
		tab3Layout = (LinearLayout) this.findViewById(R.id.tab3);
		tab4Layout = (LinearLayout) this.findViewById(R.id.tab4);
		tab5Layout = (LinearLayout) this.findViewById(R.id.tab5);
		
		tab1Label = (TextView) this.findViewById(R.id.tab1t);
		tab2Label = (TextView) this.findViewById(R.id.tab2t);
		tab3Label = (TextView) this.findViewById(R.id.tab3t);
		tab4Label = (TextView) this.findViewById(R.id.tab4t);
		tab5Label = (TextView) this.findViewById(R.id.tab5t);
		
		contentFrame=(FrameLayout)this.findViewById(R.id.container);
		
		// Field initializers run at construction, before onCreate, so tabClickListener is already
		// non-null here, and the same instance serves all five tabs.
		tab1Layout.setOnClickListener(tabClickListener);
		tab2Layout.setOnClickListener(tabClickListener);
		tab3Layout.setOnClickListener(tabClickListener);
		tab4Layout.setOnClickListener(tabClickListener);
		tab5Layout.setOnClickListener(tabClickListener);
		
		RelativeLayout headerLayout =(RelativeLayout)this.findViewById(R.id.header);
		LinearLayout tabsLayout =(LinearLayout)this.findViewById(R.id.tabs);
		// Skin 0 gives the tabs, header and tab strip the green backgrounds; any other value gives
		// the red ones.
		if(skinIndex==0){
			tab1Layout.setBackgroundResource(R.drawable.nav_bg_green);
			tab2Layout.setBackgroundResource(R.drawable.nav_bg_green);
			tab3Layout.setBackgroundResource(R.drawable.nav_bg_green);
			tab4Layout.setBackgroundResource(R.drawable.nav_bg_green);
			tab5Layout.setBackgroundResource(R.drawable.nav_bg_green);
			
			headerLayout.setBackgroundResource(R.drawable.header_bg_green);
			tabsLayout.setBackgroundResource(R.drawable.nav_bg_green_region);
		}else{
			tab1Layout.setBackgroundResource(R.drawable.nav_bg_red);
			tab2Layout.setBackgroundResource(R.drawable.nav_bg_red);
			tab3Layout.setBackgroundResource(R.drawable.nav_bg_red);
			tab4Layout.setBackgroundResource(R.drawable.nav_bg_red);
			tab5Layout.setBackgroundResource(R.drawable.nav_bg_red);
			
			headerLayout.setBackgroundResource(R.drawable.header_bg_red);
			tabsLayout.setBackgroundResource(R.drawable.nav_bg_red_region);
		}
		
		// Set before the loader thread starts, because its posted runnable uses it to start the
		// embedded WapList.
		activityManager= getLocalActivityManager();
		
		ImageButton btnBack = (ImageButton) this.findViewById(R.id.back_btn);
		btnBack.setOnClickListener(new WapListGroup$2(this));		
		
		ImageButton mainBtn = (ImageButton) this.findViewById(R.id.mainmenu_btn);
		mainBtn.setOnClickListener(new WapListGroup$3(this));
		
		// Dialog errors are ignored so the load still starts; cancelling the dialog runs
		// WapListGroup$4, which closes the activity.
		try{
			progressDialog = ProgressDialog.show(this.context, null, "数据加载中，请稍后...");
			progressDialog.setCancelable(true);
		    progressDialog.setOnCancelListener(new WapListGroup$4(this));
		}catch(Exception e){
		}
		
		// No tab has been clicked yet, so selectedTab is still "1" and this thread loads tab 1's
		// list.
		Thread starter = new WapListGroup$5(this);
		starter.start(); 	
	}
	
	/**
	 * tabs其中一个选项被点击了的监听事件
	 */	
	private View.OnClickListener tabClickListener = new WapListGroup$1(this);
}
