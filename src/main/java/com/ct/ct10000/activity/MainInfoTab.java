/*
 * Hosts a paged ShortcutDock under a bar of six tabs. Tab n is tied to dock page n-1, and
 * currentTab holds the 1-based tab number. onCreate reads userType and the start position, moves
 * the dock to that page, highlights the matching tab and applies the skin background. When
 * userType is not "0", each tab click moves the dock, sets currentTab, redraws the bar through
 * updateTabs and reports an event. loadMenuPage(i) sets up page i at most once: it wires the page
 * title and the item clicks, then starts MainInfoTab$GetMainInfoList to fill that page's list. An
 * item click is dispatched on the item's method, either to a fixed screen or to a LoadingDataTask,
 * whose result type picks the screen to open.
 */
package com.ct.ct10000.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.api.model.UrlResult;
import com.ct.ct10000.task.LoadingDataTask;
import com.ct.ct10000.task.QueryCityListTask;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.FavourableUtil;
import com.ct.ct10000.view.ScrollForeverTextView;
import com.ct.ct10000.view.ShortcutDock;
import com.mellerex.stat.StatAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MainInfoTab extends BaseActivity {
	
	/**
	 * This instance's tab views, bound in onCreate.
	 */
	private RelativeLayout tabLayout1;
	private RelativeLayout tabLayout2;
	private RelativeLayout tabLayout3;
	private RelativeLayout tabLayout4;
	private RelativeLayout tabLayout5;
	private RelativeLayout tabLayout6;
	
	/**
	 * There is one icon per tab. updateTabs switches each icon between its normal and highlighted
	 * image.
	 */
	private ImageView icon1;
	private ImageView icon2;
	private ImageView icon3;
	private ImageView icon4;
	private ImageView icon5;
	private ImageView icon6;
	
	private LinearLayout container;
	private TextView titleView;
	
	/**
	 * Page i of the dock is child i. Before every snapToPage that comes from a tab or a page
	 * title, tabClicked is set to true.
	 */
	ShortcutDock shortcutDock;
	/**
	 * The 0-based start page from the "position" intent extra, which defaults to 0.
	 */
	private int position;
	/**
	 * A 1-based tab number, always the page index plus 1. applySkin reads it to redraw the tab bar
	 * after a skin change.
	 */
	public int currentTab;
	/**
	 * Read from preferences under KEY_SESSION_KEY with a default of "0". The value "0" turns off
	 * tab redraws, dock touch handling and tab clicks.
	 */
	private String userType;
	
	/**
	 * Holds the indices of pages that loadMenuPage has already set up, so each page is loaded at
	 * most once per activity instance.
	 */
	private ArrayList loadedPages = new ArrayList();
	
	/**
	 * n is the 1-based tab number. Each case resets the other tabs to their normal look,
	 * highlights tab n and sets the bar title. When skinIndex is 0 one set of highlight drawables
	 * is used, and any other skin value uses a second set. If n is outside 1 to 6, nothing
	 * changes.
	 */
	final void updateTabs(int n){
		// When userType is "0" the tab bar is never redrawn here. onCreate therefore draws the
		// first highlight itself.
		if (userType.equals("0")) {
			return;
		} else{
			switch (n) {
			// Example: n = 1 with skinIndex 0 gives tab 1 the bg_bottom_bg background and the
			// ic_menu_home_06 icon, clears every other tab's background and gives it its normal
			// icon.
			case 1:
				if (skinIndex == 0) {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
				    tabLayout1.setBackgroundResource(R.drawable.bg_bottom_bg);
					icon1.setImageResource(R.drawable.ic_menu_home_06);
					tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				}else {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
				    tabLayout1.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
					icon1.setImageResource(R.drawable.ic_menu_home_06_2bg);
					tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				}
				// A fixed title for each tab. It replaces the "Title" intent extra that onCreate
				// showed first.
				titleView.setText("优惠促销");
				break;
				
			case 2:
				if (skinIndex == 0) {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
				    tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout2.setBackgroundResource(R.drawable.bg_bottom_bg);
					icon2.setImageResource(R.drawable.bg_bottom_menu_view_2_2);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				}else {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
				    tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout2.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
					icon2.setImageResource(R.drawable.bg_bottom_menu_view_2_2bg);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				}
				titleView.setText("自助查询");
				break;
				
			case 3:
				if (skinIndex == 0) {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				    tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundResource(R.drawable.bg_bottom_bg);
					icon3.setImageResource(R.drawable.ic_menu_home_09_2);
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				}else {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
				    tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
					icon3.setImageResource(R.drawable.ic_menu_home_09_2bg);
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				}
				titleView.setText("充值交费");
				break;
				
			case 4:
				if (skinIndex == 0) {
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
				    tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
					tabLayout4.setBackgroundResource(R.drawable.bg_bottom_bg);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4_2);
				}else {
					tabLayout4.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4_2bg);
				    tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				}
				titleView.setText("玩转3G");
				break;
				
			case 5:
				if (skinIndex == 0) {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
					tabLayout5.setBackgroundResource(R.drawable.bg_bottom_bg);
					icon5.setImageResource(R.drawable.ic_menu_home_07_2);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				    tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				}else {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
				    tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout5.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
					icon5.setImageResource(R.drawable.ic_menu_home_07_2bg);
					tabLayout6.setBackgroundDrawable(null);
					icon6.setImageResource(R.drawable.ic_menu_home_04);
				}
				titleView.setText("业务办理");
				break;

			case 6:
				if (skinIndex == 0) {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
				    tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout6.setBackgroundResource(R.drawable.bg_bottom_bg);
					icon6.setImageResource(R.drawable.bg_bottom_menu_view_3_2);
				}else {
					tabLayout4.setBackgroundDrawable(null);
					icon4.setImageResource(R.drawable.bg_bottom_menu_view_4);
				    tabLayout1.setBackgroundDrawable(null);
					icon1.setImageResource(R.drawable.bg_bottom_menu_view_1);
					tabLayout2.setBackgroundDrawable(null);
					icon2.setImageResource(R.drawable.ic_menu_home_02);
					tabLayout3.setBackgroundDrawable(null);
					icon3.setImageResource(R.drawable.ic_menu_home_09);
					tabLayout5.setBackgroundDrawable(null);
					icon5.setImageResource(R.drawable.ic_menu_home_07);
					tabLayout6.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
					icon6.setImageResource(R.drawable.bg_bottom_menu_view_3bg);
				}
				titleView.setText("帮助支持");
				break;
			}
		}
	}
	
	@Override
	protected final void applySkin() {
		super.applySkin();
		if(skinIndex == 0){
			container.setBackgroundResource(R.drawable.bg_2);
		}else{
			container.setBackgroundResource(R.drawable.bg_red);
		}
		updateTabs(currentTab);
	}

	/**
	 * i is the 0-based page index. The first call for a page wires its listeners and starts its
	 * fetch, and every later call for the same index does nothing.
	 */
	public final void loadMenuPage(int i) {
		// i is autoboxed to an Integer, and ArrayList.contains compares by equals, so the check
		// matches the page number by value.
		if (!loadedPages.contains(i)) {
			loadedPages.add(i);
			// Each page layout has to contain progressbar_Horizontal, pub_title and menu_view, or
			// the lookups that follow will return null.
			RelativeLayout layout = (RelativeLayout)shortcutDock.getChildAt(i);
			final ProgressBar progressBar = (ProgressBar)layout.findViewById(R.id.progressbar_Horizontal);
			ScrollForeverTextView tv = (ScrollForeverTextView)layout.findViewById(R.id.pub_title);
			// On every page, tapping the page title goes back to page 0 and tab 1, using the same
			// steps as the tab 1 listener but without reporting an event.
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shortcutDock.tabClicked = true;
					shortcutDock.snapToPage(0);
					currentTab = 1;
					updateTabs(currentTab);
				}
			});
			FavourableUtil.startScrolling(this, tv, false);
			final ListView menuList = (ListView)layout.findViewById(R.id.menu_view);
			menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked item's method string controls both which statistics event is
					// reported and what opens.
					final MenuItem itemAtPosition = (MenuItem)parent.getItemAtPosition(position);
					final String action = itemAtPosition.method;
					// This chain only reports a statistics event for known methods, and unknown
					// methods report nothing. The chain after it separately chooses the action, so
					// an item can report an event and still take the generic path.
					if (action.equals("menu.queryFavourInfoMenu")) {
						StatAgent.reportEvent("0020018");
					}else if (action.equals("interaction.queryWIFICard")) {
						StatAgent.reportEvent("0020019");
					}else if (action.equals("menu.queryFeeMenu")) {
						StatAgent.reportEvent("0020020");
					}else if (action.equals("menu.queryOperMenu")) {
						StatAgent.reportEvent("0020021");
					}else if (action.equals("leaguer.queryUserInfo")) {
						StatAgent.reportEvent("0020022");
					}else if (action.equals("menu.queryScoreMenu")) {
						StatAgent.reportEvent("0020023");
					}else if (action.equals("menu.getpayByCardmenu")) {
						StatAgent.reportEvent("0020024");
					}else if (action.equals("pay.payByNetBank")) {
						StatAgent.reportEvent("0020025");
					}else if (action.equals("interaction.getGame")) {
						StatAgent.reportEvent("0020026");
					}else if (action.equals("interaction.getMusic")) {
						StatAgent.reportEvent("0020027");
					}else if (action.equals("interaction.getSoftwear")) {
						StatAgent.reportEvent("0020028");
					}else if (action.equals("interaction.getReader")) {
						StatAgent.reportEvent("0020029");
					}else if (action.equals("interaction.getVideo")) {
						StatAgent.reportEvent("0020030");
					}else if (action.equals("interaction.getCartoon")) {
						StatAgent.reportEvent("0020031");
					}else if (action.equals("menu.comonOperMenu")) {
						StatAgent.reportEvent("0020032");
					}else if (action.equals("menu.increOperMenu")) {
						StatAgent.reportEvent("0020033");
					}else if (action.equals("menu.operRateMenu")) {
						StatAgent.reportEvent("0020034");
					}else if (action.equals("operation.buyWIFICard")) {
						StatAgent.reportEvent("0020035");
					}else if (action.equals("menu.managePwdMenu")) {
						StatAgent.reportEvent("0020036");
					}else if (action.equals("bardian.queryNodeAddr")) {
						StatAgent.reportEvent("0020037");
					}else if (action.equals("bardian.queryWIFIPoint")) {
						StatAgent.reportEvent("0020038");
					}else if (action.equals("bardian.queryArea")) {
						StatAgent.reportEvent("0020039");
					}else if (action.equals("bardian.queryNumArea")) {
						StatAgent.reportEvent("0020040");
					}else if (action.equals("bardian.queryPUK")) {
						StatAgent.reportEvent("0020041");
					}
					
					// The order of the branches matters. Specific methods are checked first, then
					// uiType "10" with a jump URL, and every other item falls through to the
					// generic LoadingDataTask.
					if (action.equals("interaction.getSoftwear")) {
						Intent intent = new Intent(MainInfoTab.this, WZ3GActivity.class);
						startActivity(intent);
					} else if (action.equals("bardian.queryNumArea")) {
						Intent intent = new Intent(MainInfoTab.this, CallerlocQuery.class);
						startActivity(intent);
					} else if (action.equals("bardian.queryArea")) {
						Intent intent = new Intent(MainInfoTab.this, AreaCodeQuery.class);
						startActivity(intent);
					} else if (action.equals("pay.payByNetBank")) {
						// The payment client is started from its package's launch intent. Any
						// exception from this lookup or from the start shows a dialog that offers
						// a download.
						try {
							Intent payIntent = MainInfoTab.this.getPackageManager().getLaunchIntentForPackage("com.chinatelecom.bestpayclient");
					        startActivity(payIntent);
						} catch (Exception e) {	
							AlertDialog.Builder downloadbyPayClient = new AlertDialog.Builder(MainInfoTab.this);
							downloadbyPayClient.setIcon(R.drawable.ic_dialog_alert);
							downloadbyPayClient.setTitle("提示");
							downloadbyPayClient.setMessage("网银充值需下载安装翼支付客户端，确定下载？"); 
							// Confirming opens the download address with ACTION_VIEW, which leaves
							// the handling to whatever app takes that intent.
							downloadbyPayClient.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse("https://pay.example/download/Bestpay_Android.apk"));
									MainInfoTab.this.startActivity(intent);
								}
							});
							downloadbyPayClient.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								/*
								 * android.content.DialogInterface方法
								 * 若被点击，关闭对话框
								 */
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							downloadbyPayClient.create().show();
						}
					} else if (action.equals("bardian.queryWIFIPoint") || action.equals("bardian.queryNodeAddr")) {
						// For these two methods the city list is fetched first. The callback then
						// opens LocationQuery with the result, and the title is chosen from the
						// captured action.
						QueryCityListTask.CallBackResult onCallBack = new QueryCityListTask.CallBackResult() {
							
							@Override
							public void callBack(BaseResult result) {
								Intent intent = new Intent(MainInfoTab.this, LocationQuery.class);
								intent.putExtra("CityListDto", result);
								if (action.equals("bardian.queryWIFIPoint")) {									
									intent.putExtra("Title", "WIFI热点查询");
								} else {									
									intent.putExtra("Title", "营业厅位置查询");
								}
								MainInfoTab.this.startActivity(intent);
							}
						};
						QueryCityListTask task = new QueryCityListTask(MainInfoTab.this, onCallBack);
						// The city-list task is started with two empty string parameters.
						String[] params = {"", ""};
						task.execute(params);
					}else if (action.equals("menu.getpayByCardmenu")) {
						Intent console = new Intent(MainInfoTab.this, PayByCardActivity.class);
						startActivity(console);
					}else if (action.equals("menu.getpayByCardmenu")) {
						Intent console = new Intent(MainInfoTab.this, PayByCardActivity.class);
						startActivity(console);
					}else if (action.equals("interaction.getHotMobile")) {
						
						Intent intent = new Intent(MainInfoTab.this, HotMobileActivity.class);
						startActivity(intent);
					} else if (itemAtPosition.uiType.equals("10") && !TextUtils.isEmpty(itemAtPosition.jumpUrl)){
						Intent intent = new Intent(MainInfoTab.this, YouHuiDetailActivity.class);
						intent.putExtra("jumpURL", itemAtPosition.jumpUrl);
						intent.putExtra("Title", itemAtPosition.title);
						MainInfoTab.this.startActivity(intent);
					} else {
						// params stays null when the item has no params object or that object has
						// no inner map, and it is passed on unchanged.
						HashMap params = null;
						if (null != itemAtPosition.params && null != itemAtPosition.params.params) {
							params = itemAtPosition.params.params;
						}
						LoadingDataTask task = new LoadingDataTask(MainInfoTab.this, params, new LoadingDataTask.CallBackResult() {
						
							@Override
							public void callBack(BaseResult result) {
								// The server's result type picks the screen. Types not listed here
								// do nothing, with no message to the user.
								if (result.type.equals("1")) {
									TypeListActivity.start(MainInfoTab.this, result, itemAtPosition.title);
								} else if (result.type.equals("2")) {
									TypeTextActivity.start(MainInfoTab.this, result, itemAtPosition.title);
								} else if(result.type.equals("6")){
									YouHuiDetail02Activity.launch(MainInfoTab.this, result, itemAtPosition.title);
								} else if (result.type.equals("5")) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									// A type "5" result is cast to UrlResult, and its url is
									// opened with ACTION_VIEW.
									intent.setData(Uri.parse(((UrlResult)result).url));
									MainInfoTab.this.startActivity(intent);
								}else if (result.type.equals("4")) {
									TypeBusinessActivity.start(MainInfoTab.this, result, itemAtPosition.title);
								}else if(result.type.equals("9")){
								    MonthActivity.start(MainInfoTab.this, result, itemAtPosition.title);
								}else if(result.type.equals("7")){
									YouHuiActivity.launch(MainInfoTab.this,result,itemAtPosition.title);
								}else if (result.type.equals("3") && action.equals("bardian.getChangePwdView")) 
								{
									// Type "3" reaches this screen only for
									// bardian.getChangePwdView. Any other type "3" result falls to
									// the next branch and opens TypeBusinessActivity, the same
									// screen as type "4".
									TypeServiceActivity.start(MainInfoTab.this,result,itemAtPosition.title);
								}
								else if (result.type.equals("3")){
									TypeBusinessActivity.start(MainInfoTab.this, result, itemAtPosition.title);
								}
							}
						});
						
						// The loading task gets the item's method as its first argument and null
						// as its second.
						task.execute(new String[] { itemAtPosition.method, null });
					}
				}
				
			});
			// Maps page index to menu type: 0 gives "02", 1 gives "01", and 2 to 5 give "03" to
			// "06". Pages 0 and 1 are swapped relative to the rest. An index outside 0 to 5 leaves
			// menuType null, and that null is passed into the request and the cache name.
			String menuType = null;
			if (i == 0) {
				menuType = "02";
			} else if (i == 1) {
				menuType = "01";
			} else if (i == 2) {
				menuType = "03";
			} else if (i == 3) {
				menuType = "04";
			} else if (i == 4) {
				menuType = "05";
			}  else if (i == 5) {
				menuType = "06";
			}
			
			// The fetch starts only after the listeners are wired, and its onPostExecute hides
			// this page's progress bar.
			MainInfoTab$GetMainInfoList task = new MainInfoTab$GetMainInfoList(MainInfoTab.this, menuType, menuList, progressBar);
			task.execute(new String[0]);
		}
	}
	
	/**
	 * Turns a 0-based page index into the 1-based tab number. For example, index 2 sets currentTab
	 * to 3 and redraws the bar with tab 3 highlighted.
	 */
	public final void selectTab(int index) {
		currentTab = index + 1;
		updateTabs(index + 1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_tab);
		
		container = (LinearLayout)findViewById(R.id.container);
		
		SharedPreferences settings = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
		// The default "0" applies when nothing is stored, which turns off tab interaction below.
		userType = settings.getString(AppConfig.KEY_SESSION_KEY, "0");
		
		position = getIntent().getIntExtra("position", 0);
		
		shortcutDock = (ShortcutDock)findViewById(R.id.sd);
		
		titleView = (TextView)findViewById(R.id.tab_title);
		// Shows the caller's title first. When userType is not "0", updateTabs later replaces it
		// with the fixed title for the tab.
		titleView.setText(getIntent().getStringExtra("Title"));
		
		tabLayout1 = (RelativeLayout)findViewById(R.id.opt_item_1);
		tabLayout2 = (RelativeLayout)findViewById(R.id.opt_item_2);
		tabLayout3 = (RelativeLayout)findViewById(R.id.opt_item_3);
		tabLayout4 = (RelativeLayout)findViewById(R.id.opt_item_4);
		tabLayout5 = (RelativeLayout)findViewById(R.id.opt_item_5);
		tabLayout6 = (RelativeLayout)findViewById(R.id.opt_item_6);
		
		icon1 = (ImageView)findViewById(R.id.opt_icon_1);
		icon2 = (ImageView)findViewById(R.id.opt_icon_2);
		icon3 = (ImageView)findViewById(R.id.opt_icon_3);
		icon4 = (ImageView)findViewById(R.id.opt_icon_4);
		icon5 = (ImageView)findViewById(R.id.opt_icon_5);
		icon6 = (ImageView)findViewById(R.id.opt_icon_6);
		
		// The dock is set to the start page before the tab highlight is drawn, so both show the
		// same position.
		shortcutDock.setDefaultPage(position);
		shortcutDock.snapToPage(position);
		
		// This draws only the selected tab. It is needed because updateTabs below does nothing
		// when userType is "0".
		if ( position == 0) {
			currentTab = 1;
			if (skinIndex == 0) {
				tabLayout1.setBackgroundResource(R.drawable.bg_bottom_bg);
				icon1.setImageResource(R.drawable.ic_menu_home_06);
			} else {
				tabLayout1.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
				icon1.setImageResource(R.drawable.ic_menu_home_06_2bg);
			}
		} else if (position == 1) {
			currentTab = 2;
			if (skinIndex == 0) {
				tabLayout2.setBackgroundResource(R.drawable.bg_bottom_bg);
				icon2.setImageResource(R.drawable.bg_bottom_menu_view_2_2);
			} else {
				tabLayout2.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
				icon2.setImageResource(R.drawable.bg_bottom_menu_view_2_2bg);
			}
		} else if (position == 2) {
			currentTab = 3;
			if (skinIndex == 0) {
				tabLayout3.setBackgroundResource(R.drawable.bg_bottom_bg);
				icon3.setImageResource(R.drawable.ic_menu_home_09_2);
			} else {
				tabLayout3.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
				icon3.setImageResource(R.drawable.ic_menu_home_09_2bg);
			}
		} else if (position == 3) {
			currentTab = 4;
			if (skinIndex == 0) {
				tabLayout4.setBackgroundResource(R.drawable.bg_bottom_bg);
				icon4.setImageResource(R.drawable.bg_bottom_menu_view_4_2);
			} else {
				tabLayout4.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
				icon4.setImageResource(R.drawable.bg_bottom_menu_view_4_2bg);
			}
		} else if (position == 4) {
			currentTab = 5;
			if (skinIndex == 0) {
				tabLayout5.setBackgroundResource(R.drawable.bg_bottom_bg);
				icon5.setImageResource(R.drawable.ic_menu_home_07_2);
			} else {
				tabLayout5.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
				icon5.setImageResource(R.drawable.ic_menu_home_07_2bg);
			}
		} else if (position == 5) {
			currentTab = 6;
			if (skinIndex == 0) {
				tabLayout6.setBackgroundResource(R.drawable.bg_bottom_bg);
				icon6.setImageResource(R.drawable.bg_bottom_menu_view_3_2);
			} else {
				tabLayout6.setBackgroundResource(R.drawable.bg_app_bottom_items_hover);
				icon6.setImageResource(R.drawable.bg_bottom_menu_view_3bg);
			}
		}
		
		ImageButton cancel = (ImageButton)findViewById(R.id.cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		ImageButton set = (ImageButton)findViewById(R.id.option);
		set.setOnClickListener(new android.view.View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainInfoTab.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
				
		setMenuLayoutRes(R.layout.info_tab);
		
		// The same background choice as in applySkin: skinIndex 0 uses bg_2, and any other value
		// uses bg_red.
		if(skinIndex == 0){
			container.setBackgroundResource(R.drawable.bg_2);
		}else{
			container.setBackgroundResource(R.drawable.bg_red);
		}
			
		// Redraws the whole bar for the start tab. For example, position 2 highlights tab 3. When
		// userType is "0", this call does nothing.
		updateTabs(position + 1);
		
		// When userType is "0", the dock gets a touch listener that consumes every event, so the
		// dock's own onTouchEvent never runs. The early return then skips wiring the tab click
		// listeners.
		if (userType.equals("0")) {
			shortcutDock.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
				
			});
			return;
		} else {
		// Each tab listener follows the same order: set tabClicked, move the dock to page n-1, set
		// currentTab to n, redraw the bar, then report the tab's event.
		tabLayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shortcutDock.tabClicked = true;
				shortcutDock.snapToPage(0);
				currentTab = 1;
				updateTabs(currentTab);
				StatAgent.reportEvent("0020001");
			}
		});
		
		tabLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shortcutDock.tabClicked = true;
				shortcutDock.snapToPage(1);
				currentTab = 2;
				updateTabs(currentTab);
				StatAgent.reportEvent("0020002");
			}
		});
		
		tabLayout3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shortcutDock.tabClicked = true;
				shortcutDock.snapToPage(2);
				currentTab = 3;
				updateTabs(currentTab);
				StatAgent.reportEvent("0020003");
			}
		});
		
		// Tab 5 moves to page 4. Listeners are registered in the order 1, 2, 3, 5, 6, 4, and each
		// tab is mapped to its page by its own number.
		tabLayout5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shortcutDock.tabClicked = true;
				shortcutDock.snapToPage(4);
				currentTab = 5;
				updateTabs(currentTab);
				StatAgent.reportEvent("0020005");
			}
		});
		
		tabLayout6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shortcutDock.tabClicked = true;
				shortcutDock.snapToPage(5);
				currentTab = 6;
				updateTabs(currentTab);
				StatAgent.reportEvent("0020006");
			}
		});
		
		tabLayout4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shortcutDock.tabClicked = true;
				shortcutDock.snapToPage(3);
				currentTab = 4;
				updateTabs(currentTab);
				StatAgent.reportEvent("0020004");
			}
		});
		}
	}
}
