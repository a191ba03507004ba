/*
 * Hosts a hot-download ranking screen as an ActivityGroup with four tabs (all, week, month,
 * quarter), each showing a HotList activity embedded through the LocalActivityManager. onCreate
 * applies the saved skin and wires the tabs and top buttons. It then fetches the first list on a
 * background thread and shows it as the all-ranking view. A tab click either reattaches that tab's
 * cached decor view or, if the tab has none yet, shows a loading dialog, fetches with
 * ServiceApi.getPluginFilterList on a new thread and posts the result through handler to the main
 * thread. The fields page, rankCycle and loadingDialog are shared by every load, so each new load
 * overwrites the values of the one before.
 */
package com.ct.ct10000.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.AppListPage;
import com.ct.ct10000.net.ServiceApi;
import com.ct.ct10000.util.AppConfig;

import org.json.JSONException;

//热门下载
public class HotDownloads extends ActivityGroup {
	/**
	 * Cached decor views of the embedded HotList activities. Null means the tab has never loaded
	 * successfully. Each is assigned only in a posted runnable after a non-empty result, and from
	 * then on a click on that tab just re-adds the view with no new request.
	 */
	View allTab;
	View weeklyTab;
	View monthlyTab;
	View quarterlyTab;
	/**
	 * Holds whichever tab view was last put into contentFrame.
	 */
	View currentView;

	/**
	 * Set to this in onCreate; background threads use it for the ServiceApi calls and the posted
	 * runnables use it to build the HotList intents.
	 */
	Context context;

	LinearLayout tabAllLayout;
	LinearLayout tabWeeklyLayout;
	LinearLayout tabQuarterlyLayout;
	LinearLayout tabMonthlyLayout;

	ImageView tabAllIcon;
	ImageView tabWeeklyIcon;
	ImageView tabQuarterlyIcon;
	ImageView tabMonthlyIcon;

	TextView tabAllLabel;
	TextView tabWeeklyLabel;
	TextView tabQuarterlyLabel;
	TextView tabMonthlyLabel;

	/**
	 * Host for the tab views. Tab switches call removeAllViews first, so only one tab's view is
	 * attached at a time.
	 */
	FrameLayout contentFrame;

	LocalActivityManager activityManager;

	/**
	 * Written on worker threads and read in the runnables they post. Each load replaces it, and it
	 * is handed to HotList as the "page" extra, so AppListPage must be a type putExtra accepts,
	 * such as Serializable or Parcelable.
	 */
	AppListPage page;

	/**
	 * Created during construction on the main thread, so every Runnable posted to it from the
	 * worker threads runs on the main thread, where the dialog and the views may be touched.
	 */
	Handler handler = new Handler();
	/**
	 * Reassigned by every load. Each posted runnable dismisses whatever dialog the field holds
	 * when it runs.
	 */
	ProgressDialog loadingDialog;
	/**
	 * Read by the worker thread when it builds the request, not when the thread is created. Each
	 * tab branch sets it just before starting its thread: "" for all, and "2" for week, month and
	 * quarter.
	 */
	String rankCycle = "2";

	private ImageButton backButton;
	private ImageButton homeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, the only point at which Android accepts a window feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hot_download_layout);
		context = this;

		// An absent skin key reads as 0 and gives the first skin; any other stored value selects
		// the second set of backgrounds.
		prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
		themeIndex = prefs.getInt(AppConfig.KEY_SKIN, 0);
		RelativeLayout topBarLayout = (RelativeLayout) this
				.findViewById(R.id.top_bar_layout);
		LinearLayout bottomBarLayout = (LinearLayout) this
				.findViewById(R.id.bottom_buttom);
		LinearLayout contentLayout = (LinearLayout) this
				.findViewById(R.id.tab_layout);
		if (themeIndex == 0) {
			topBarLayout.setBackgroundResource(R.drawable.topplace);
			contentLayout
					.setBackgroundResource(R.drawable.tab_accordion_unclicknormal);
			bottomBarLayout.setBackgroundResource(R.drawable.ibmbtblue);
		} else {
			topBarLayout.setBackgroundResource(R.drawable.topplace_2);
			contentLayout
					.setBackgroundResource(R.drawable.tab_accordion_unclickover);
			bottomBarLayout.setBackgroundResource(R.drawable.ibmbtwhite);
		}
		tabAllLayout = (LinearLayout) findViewById(R.id.tab_all_layout);
		tabWeeklyLayout = (LinearLayout) findViewById(R.id.tab_week_layout);
		tabMonthlyLayout = (LinearLayout) findViewById(R.id.tab_month_layout);
		tabQuarterlyLayout = (LinearLayout) findViewById(R.id.tab_quarter_layout);

		tabAllIcon = (ImageView) findViewById(R.id.tab_all_img);
		tabWeeklyIcon = (ImageView) findViewById(R.id.tab_week_img);
		tabMonthlyIcon = (ImageView) findViewById(R.id.tab_month_img);
		tabQuarterlyIcon = (ImageView) findViewById(R.id.tab_quarter_img);

		tabAllLabel = (TextView) findViewById(R.id.tab_all_tt);
		tabWeeklyLabel = (TextView) findViewById(R.id.tab_week_tt);
		tabMonthlyLabel = (TextView) findViewById(R.id.tab_month_tt);
		tabQuarterlyLabel = (TextView) findViewById(R.id.tab_quarter_tt);

		contentFrame = (FrameLayout) findViewById(R.id.tabcontent);

		// All four tabs share one listener, which tells them apart by view id.
		tabAllLayout.setOnClickListener(tabClickListener);
		tabWeeklyLayout.setOnClickListener(tabClickListener);
		tabMonthlyLayout.setOnClickListener(tabClickListener);
		tabQuarterlyLayout.setOnClickListener(tabClickListener);

		// Fetched once and reused by every load to start the tab activities under fixed ids.
		activityManager = getLocalActivityManager();

		backButton = (ImageButton) findViewById(R.id.top_back_btn);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HotDownloads.this.finish();
			}
		});

		homeButton = (ImageButton) findViewById(R.id.top_home_btn);
		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotDownloads.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// A failure in ProgressDialog.show is swallowed; loadingDialog then stays null, and the
		// later dismiss call throws inside its own catch.
		try {
			loadingDialog = ProgressDialog.show(context, null, "数据加载中，请稍后...");
			// Cancelling finishes this screen, but the request thread keeps running and still
			// posts its result afterwards, which then only dismisses the dialog.
			loadingDialog.setCancelable(true);

			// Cancelling the dialog closes the whole screen, not just the pending load.
			loadingDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							HotDownloads.this.finish();
						}
					});
		} catch (Exception e) {
		}

		// The first request runs with AppConfig.useFixedModel false. Only if it returns an empty list
		// is it repeated with the flag true. The flag is shared state and keeps the value of the
		// last attempt.
		new Thread() {

			@Override
			public void run() {
				try {
					AppConfig.useFixedModel = false;
					// The initial request passes rankCycle "1" and an empty category, while the
					// all tab's own request passes the rankCycle field, "" at that point.
					page = ServiceApi.getPluginFilterList(context, "1", "1", "");
					// If the first call returns a page whose list is null, size() throws and the
					// catch ends the attempt. page then keeps that object, and the null check
					// below shows the busy toast.
					if (page.getAppList().size() == 0) {
						AppConfig.useFixedModel = true;
						page = ServiceApi.getPluginFilterList(context, "1", "1", "");
					}
				} catch (Exception e) {
					// When the first call throws, page keeps its earlier value, null on a first
					// start, and the busy toast follows.
					e.printStackTrace();
				}

				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							loadingDialog.dismiss();
						} catch (Exception e) {
						}
						if (isFinishing()) return; // cancelled: the screen is closing
						// One toast covers a null page, a null list and an empty list; in those
						// cases no tab view is created and the frame stays empty.
						if (null == page || null == page.getAppList()
								|| page.getAppList().isEmpty()) {
							Toast.makeText(HotDownloads.this, "对不起，系统繁忙，请稍候再试！",
									Toast.LENGTH_LONG).show();
						} else {
							// These extras match what the all tab's own load sends (rankCycle ""
							// and condition "1"), so this view serves as the all tab and is cached
							// in allTab.
							Intent intentHotList = new Intent(context,
									HotList.class);
							intentHotList.putExtra("page", page);
							intentHotList.putExtra("rankCycle", "");
							intentHotList.putExtra("condition", "1");

							// Each tab is started under its own id: "tab1" all, "tab2" week,
							// "tab3" month, "tab4" quarter. The same id would finish the earlier
							// tab's activity (FLAG_ACTIVITY_CLEAR_TOP, same HotList component)
							// while its cached view is still shown.
							allTab = activityManager
									.startActivity(
											"tab1",
											intentHotList
													.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
									.getDecorView();

							// The frame is not cleared first here; this is the first view the
							// screen adds to it.
							contentFrame.addView(allTab);
							currentView = allTab;
						}
					}
				});
			}
		}.start();
	}

	// 监听菜单点击事件
	private OnClickListener tabClickListener = new OnClickListener() {
		// Acts only when the clicked tab has no background. The selected tab is given
		// tab_accordion_clicked, so clicking the already-selected tab is ignored, and the whole
		// switch below sits inside this check.
		public void onClick(View v) {

			// Every tab is reset to the unselected icon, white text and no background; the
			// matching case then highlights one of them in black text.
			if (v.getBackground() == null) {
				// 改变点击华东获得焦点状态
				tabAllLayout.setBackgroundDrawable(null);
				tabWeeklyLayout.setBackgroundDrawable(null);
				tabMonthlyLayout.setBackgroundDrawable(null);
				tabQuarterlyLayout.setBackgroundDrawable(null);
				// 改变左侧图标
				tabAllIcon.setImageResource(R.drawable.tab_all_icon_unclicked);
				tabWeeklyIcon
						.setImageResource(R.drawable.tab_week_icon_unclicked);
				tabMonthlyIcon
						.setImageResource(R.drawable.tab_month_icon_unclicked);
				tabQuarterlyIcon
						.setImageResource(R.drawable.tab_season_icon_unclicked);
				// 改变字体颜色
				tabAllLabel.setTextColor(0xFFFFFFFF);
				tabWeeklyLabel.setTextColor(0xFFFFFFFF);
				tabMonthlyLabel.setTextColor(0xFFFFFFFF);
				tabQuarterlyLabel.setTextColor(0xFFFFFFFF);

			switch (v.getId()) {
			case R.id.tab_all_layout:
				// 加载全部排行
				tabAllLayout
						.setBackgroundResource(R.drawable.tab_accordion_clicked);
				tabAllIcon.setImageResource(R.drawable.tab_all_icon_clicked);
				tabAllLabel.setTextColor(0xFF000000);
				// The all ranking sends an empty rankCycle with the request.
				rankCycle = "";
				// Reaching this branch a second time after a successful load just swaps the cached
				// view in, with no network call.
				if (allTab == null) {
					// Final so the thread and the runnable can capture it; it decides both the
					// category id of the request and which case of the inner switch runs.
					final int tabIndex = 0;
					try {
						loadingDialog = ProgressDialog.show(context, null,
								"数据加载中，请稍后...");
						loadingDialog.setCancelable(true);

						loadingDialog
								.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										HotDownloads.this.finish();
									}
								});
					} catch (Exception e) {
					}

					new Thread() {

						@Override
						public void run() {
							try {
								// Each tab index maps to a category id: 0 gives "", 1 gives "2", 2
								// gives "4", 3 gives "3". The initial "2" is always overwritten,
								// because every index used here has its own case.
								String cateId = "2";
								switch (tabIndex) {
								case 0:
									cateId = "";
									break;
								case 1:
									cateId = "2";
									break;
								case 2:
									cateId = "4";
									break;
								case 3:
									cateId = "3";
									break;

								}
								// For the all tab the request is (rankCycle "", "1", cateId "").
								page = ServiceApi.getPluginFilterList(context,
										rankCycle, "1", cateId);
							} catch (JSONException e) {
								page = null;
								e.printStackTrace();
							}

							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										loadingDialog.dismiss();
									} catch (Exception e) {
									}
									if (isFinishing()) return; // cancelled: the screen is closing
									if (null == page || null == page.getAppList()
											|| page.getAppList().isEmpty()) {
										Toast.makeText(HotDownloads.this,
												"对不起，系统繁忙，请稍候再试！",
												Toast.LENGTH_LONG).show();
									} else {
										// tabIndex is a constant in this block, so only case 0
										// runs; the other cases repeat the mapping used by the
										// other tab blocks.
										switch (tabIndex) {
										case 0:
											Intent intentHotList0 = new Intent(
													context, HotList.class);
											intentHotList0
													.putExtra("page", page);
											intentHotList0.putExtra(
													"rankCycle", "");
											intentHotList0.putExtra(
													"condition", "1");

											// Id "tab1" is the same id the initial load used, so a
											// reload of the all tab replaces that activity.
											allTab = activityManager
													.startActivity(
															"tab1",
															intentHotList0
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											// Clearing first keeps a single tab view in the frame.
											contentFrame.removeAllViews();
											contentFrame.addView(allTab);
											currentView = allTab;
											break;
										case 1:
											Intent intentHotList = new Intent(
													context, HotList.class);
											intentHotList
													.putExtra("page", page);
											intentHotList.putExtra(
													"rankCycle", "2");
											intentHotList.putExtra(
													"condition", "2");

											weeklyTab = activityManager
													.startActivity(
															"tab2",
															intentHotList
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(weeklyTab);
											currentView = weeklyTab;
											break;
										case 2:
											Intent intentHotList1 = new Intent(
													context, HotList.class);
											intentHotList1
													.putExtra("page", page);
											intentHotList1.putExtra(
													"rankCycle", "4");
											intentHotList1.putExtra(
													"condition", "2");

											monthlyTab = activityManager
													.startActivity(
															"tab3",
															intentHotList1
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(monthlyTab);
											currentView = monthlyTab;
											break;
										case 3:
											Intent intentHotList2 = new Intent(
													context, HotList.class);
											intentHotList2
													.putExtra("page", page);
											intentHotList2.putExtra(
													"rankCycle", "3");
											intentHotList2.putExtra(
													"condition", "2");

											quarterlyTab = activityManager
													.startActivity(
															"tab4",
															intentHotList2
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(quarterlyTab);
											currentView = quarterlyTab;
											break;

										}
									}
								}
							});
						}
					}.start();
				} else {
					// Reuses the cached view. Its HotList activity keeps the state it had when
					// last shown.
					contentFrame.removeAllViews();
					contentFrame.addView(allTab);
					currentView = allTab;
				}
				break;
			case R.id.tab_week_layout:
				// 加载本周排行
				tabWeeklyLayout
						.setBackgroundResource(R.drawable.tab_accordion_clicked);
				tabWeeklyIcon.setImageResource(R.drawable.tab_week_icon_clicked);
				tabWeeklyLabel.setTextColor(0xFF000000);
				// The week request sends rankCycle "2" with category id "2".
				rankCycle = "2";
				if (weeklyTab == null) {
					// Index 1 maps to category "2", intent rankCycle "2", condition "2" and
					// activity id "tab2".
					final int tabIndex = 1;
					try {
						loadingDialog = ProgressDialog.show(context, null,
								"数据加载中，请稍后...");
						loadingDialog.setCancelable(true);

						loadingDialog
								.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										HotDownloads.this.finish();
									}
								});
					} catch (Exception e) {
					}

					new Thread() {

						@Override
						public void run() {
							try {
								String cateId = "2";
								switch (tabIndex) {
								case 0:
									cateId = "";
									break;
								case 1:
									cateId = "2";
									break;
								case 2:
									cateId = "4";
									break;
								case 3:
									cateId = "3";
									break;

								}
								// For the week tab the request is (rankCycle "2", "1", cateId
								// "2").
								page = ServiceApi.getPluginFilterList(context,
										rankCycle, "1", cateId);
							} catch (JSONException e) {
								page = null;
								e.printStackTrace();
							}

							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										loadingDialog.dismiss();
									} catch (Exception e) {
									}
									if (isFinishing()) return; // cancelled: the screen is closing
									if (null == page || null == page.getAppList()
											|| page.getAppList().isEmpty()) {
										Toast.makeText(HotDownloads.this,
												"对不起，系统繁忙，请稍候再试！",
												Toast.LENGTH_LONG).show();
									} else {
										// Only case 1 runs in this block, because tabIndex is
										// fixed at 1.
										switch (tabIndex) {
										case 0:
											Intent intentHotList0 = new Intent(
													context, HotList.class);
											intentHotList0
													.putExtra("page", page);
											intentHotList0.putExtra(
													"rankCycle", "");
											intentHotList0.putExtra(
													"condition", "1");

											allTab = activityManager
													.startActivity(
															"tab1",
															intentHotList0
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(allTab);
											currentView = allTab;
											break;
										case 1:
											Intent intentHotList = new Intent(
													context, HotList.class);
											intentHotList
													.putExtra("page", page);
											intentHotList.putExtra(
													"rankCycle", "2");
											intentHotList.putExtra(
													"condition", "2");

											// Stored in weeklyTab so later clicks on the week tab
											// skip the network call.
											weeklyTab = activityManager
													.startActivity(
															"tab2",
															intentHotList
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(weeklyTab);
											currentView = weeklyTab;
											break;
										case 2:
											Intent intentHotList1 = new Intent(
													context, HotList.class);
											intentHotList1
													.putExtra("page", page);
											intentHotList1.putExtra(
													"rankCycle", "4");
											intentHotList1.putExtra(
													"condition", "2");

											monthlyTab = activityManager
													.startActivity(
															"tab3",
															intentHotList1
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(monthlyTab);
											currentView = monthlyTab;
											break;
										case 3:
											Intent intentHotList2 = new Intent(
													context, HotList.class);
											intentHotList2
													.putExtra("page", page);
											intentHotList2.putExtra(
													"rankCycle", "3");
											intentHotList2.putExtra(
													"condition", "2");

											quarterlyTab = activityManager
													.startActivity(
															"tab4",
															intentHotList2
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(quarterlyTab);
											currentView = quarterlyTab;
											break;

										}
									}
								}
							});
						}
					}.start();
				} else {
					// Cached week view: swapped in without a request.
					contentFrame.removeAllViews();
					contentFrame.addView(weeklyTab);
					currentView = weeklyTab;
				}
				break;
			case R.id.tab_quarter_layout:
				// 加载季排行
				tabQuarterlyLayout
						.setBackgroundResource(R.drawable.tab_accordion_clicked);
				tabQuarterlyIcon
						.setImageResource(R.drawable.tab_season_icon_clicked);
				tabQuarterlyLabel.setTextColor(0xFF000000);
				// The quarter request also sends rankCycle "2"; the tabs differ in the request
				// only by category id.
				rankCycle = "2";
				if (quarterlyTab == null) {
					// Trace: tabIndex 3 gives cateId "3", so the request is (rankCycle "2", "1",
					// "3"), and the embedded HotList gets rankCycle "3", condition "2" and
					// activity id "tab4".
					final int tabIndex = 3;
					try {
						loadingDialog = ProgressDialog.show(context, null,
								"数据加载中，请稍后...");
						loadingDialog.setCancelable(true);

						loadingDialog
								.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										HotDownloads.this.finish();
									}
								});
					} catch (Exception e) {
					}

					new Thread() {

						@Override
						public void run() {
							try {
								String cateId = "2";
								switch (tabIndex) {
								case 0:
									cateId = "";
									break;
								case 1:
									cateId = "2";
									break;
								case 2:
									cateId = "4";
									break;
								case 3:
									cateId = "3";
									break;

								}
								// Reads rankCycle at this moment; a click on another tab before
								// this line runs changes the value used here.
								page = ServiceApi.getPluginFilterList(context,
										rankCycle, "1", cateId);
							} catch (JSONException e) {
								page = null;
								e.printStackTrace();
							}

							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										loadingDialog.dismiss();
									} catch (Exception e) {
									}
									if (isFinishing()) return; // cancelled: the screen is closing
									if (null == page || null == page.getAppList()
											|| page.getAppList().isEmpty()) {
										Toast.makeText(HotDownloads.this,
												"对不起，系统繁忙，请稍候再试！",
												Toast.LENGTH_LONG).show();
									} else {
										// Only case 3 runs in this block.
										switch (tabIndex) {
										case 0:
											Intent intentHotList0 = new Intent(
													context, HotList.class);
											intentHotList0
													.putExtra("page", page);
											intentHotList0.putExtra(
													"rankCycle", "");
											intentHotList0.putExtra(
													"condition", "1");

											allTab = activityManager
													.startActivity(
															"tab1",
															intentHotList0
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(allTab);
											currentView = allTab;
											break;
										case 1:
											Intent intentHotList = new Intent(
													context, HotList.class);
											intentHotList
													.putExtra("page", page);
											intentHotList.putExtra(
													"rankCycle", "2");
											intentHotList.putExtra(
													"condition", "2");

											weeklyTab = activityManager
													.startActivity(
															"tab2",
															intentHotList
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(weeklyTab);
											currentView = weeklyTab;
											break;
										case 2:
											Intent intentHotList1 = new Intent(
													context, HotList.class);
											intentHotList1
													.putExtra("page", page);
											intentHotList1.putExtra(
													"rankCycle", "4");
											intentHotList1.putExtra(
													"condition", "2");

											monthlyTab = activityManager
													.startActivity(
															"tab3",
															intentHotList1
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(monthlyTab);
											currentView = monthlyTab;
											break;
										case 3:
											Intent intentHotList2 = new Intent(
													context, HotList.class);
											intentHotList2
													.putExtra("page", page);
											intentHotList2.putExtra(
													"rankCycle", "3");
											intentHotList2.putExtra(
													"condition", "2");

											// Stored in quarterlyTab, so this request is made at
											// most once per successful load.
											quarterlyTab = activityManager
													.startActivity(
															"tab4",
															intentHotList2
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(quarterlyTab);
											currentView = quarterlyTab;
											break;

										}
									}
								}
							});
						}
					}.start();
				} else {
					// Cached quarter view: swapped in without a request.
					contentFrame.removeAllViews();
					contentFrame.addView(quarterlyTab);
					currentView = quarterlyTab;
				}
				break;
			case R.id.tab_month_layout:
				// 加载月排行
				tabMonthlyLayout
						.setBackgroundResource(R.drawable.tab_accordion_clicked);
				tabMonthlyIcon.setImageResource(R.drawable.tab_month_icon_clicked);
				tabMonthlyLabel.setTextColor(0xFF000000);
				// Trace: the month tab sets rankCycle "2" and tabIndex 2, so cateId becomes "4"
				// and the request is (rankCycle "2", "1", "4"). The HotList intent then carries
				// rankCycle "4", condition "2" and activity id "tab3".
				rankCycle = "2";
				if (monthlyTab == null) {
					final int tabIndex = 2;
					try {
						loadingDialog = ProgressDialog.show(context, null,
								"数据加载中，请稍后...");
						loadingDialog.setCancelable(true);

						loadingDialog
								.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										HotDownloads.this.finish();
									}
								});
					} catch (Exception e) {
					}

					new Thread() {

						@Override
						public void run() {
							try {
								String cateId = "2";
								switch (tabIndex) {
								case 0:
									cateId = "";
									break;
								case 1:
									cateId = "2";
									break;
								case 2:
									cateId = "4";
									break;
								case 3:
									cateId = "3";
									break;

								}
								// For the month tab the request is (rankCycle "2", "1", cateId
								// "4").
								page = ServiceApi.getPluginFilterList(context,
										rankCycle, "1", cateId);
							} catch (JSONException e) {
								page = null;
								e.printStackTrace();
							}

							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										loadingDialog.dismiss();
									} catch (Exception e) {
									}
									if (isFinishing()) return; // cancelled: the screen is closing
									if (null == page || null == page.getAppList()
											|| page.getAppList().isEmpty()) {
										Toast.makeText(HotDownloads.this,
												"对不起，系统繁忙，请稍候再试！",
												Toast.LENGTH_LONG).show();
									} else {
										// Only case 2 runs in this block.
										switch (tabIndex) {
										case 0:
											Intent intentHotList0 = new Intent(
													context, HotList.class);
											intentHotList0
													.putExtra("page", page);
											intentHotList0.putExtra(
													"rankCycle", "");
											intentHotList0.putExtra(
													"condition", "1");

											allTab = activityManager
													.startActivity(
															"tab1",
															intentHotList0
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(allTab);
											currentView = allTab;
											break;
										case 1:
											Intent intentHotList = new Intent(
													context, HotList.class);
											intentHotList
													.putExtra("page", page);
											intentHotList.putExtra(
													"rankCycle", "2");
											intentHotList.putExtra(
													"condition", "2");

											weeklyTab = activityManager
													.startActivity(
															"tab2",
															intentHotList
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(weeklyTab);
											currentView = weeklyTab;
											break;
										case 2:
											Intent intentHotList1 = new Intent(
													context, HotList.class);
											intentHotList1
													.putExtra("page", page);
											intentHotList1.putExtra(
													"rankCycle", "4");
											intentHotList1.putExtra(
													"condition", "2");

											// Stored in monthlyTab so the next month click reuses
											// it.
											monthlyTab = activityManager
													.startActivity(
															"tab3",
															intentHotList1
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(monthlyTab);
											currentView = monthlyTab;
											break;
										case 3:
											Intent intentHotList2 = new Intent(
													context, HotList.class);
											intentHotList2
													.putExtra("page", page);
											intentHotList2.putExtra(
													"rankCycle", "3");
											intentHotList2.putExtra(
													"condition", "2");

											quarterlyTab = activityManager
													.startActivity(
															"tab4",
															intentHotList2
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
													.getDecorView();

											contentFrame.removeAllViews();
											contentFrame.addView(quarterlyTab);
											currentView = quarterlyTab;
											break;

										}
									}
								}
							});
						}
					}.start();
				} else {
					// Cached month view: swapped in without a request.
					contentFrame.removeAllViews();
					contentFrame.addView(monthlyTab);
					currentView = monthlyTab;
				}
				break;
			}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// super finishes the activity; overridePendingTransition must follow that finish to
		// replace its exit animation.
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_push_left_in,
				R.anim.activity_push_left_out);
	}

	/**
	 * Assigned in onCreate before any layout work reads themeIndex.
	 */
	private SharedPreferences prefs;
	private int themeIndex;

}
