/*
 * Home screen. onCreate reads the skin and session values from preferences, where a session value
 * of "0", the default, marks a guest. It builds the menu grid and the endless gallery, starts a
 * once-a-second timer that moves the gallery, and wires up the buttons and gallery listeners. It
 * also starts four worker threads that query the greeting and points, data usage, balance and this
 * month's bill, and each posts its result back through runOnUiThread. Many fields are
 * package-private and are read and written by the MainActivity$... helper classes.
 */
package com.ct.ct10000.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.QueryResult;
import com.ct.ct10000.download.AppUpgrader;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.FavourableUtil;

import java.util.Timer;

public class MainActivity extends BaseActivity {

	/**
	 * Session value read in onCreate; "0" marks a guest, and the grid, the buttons and the grid
	 * adapter check it before enabling features.
	 */
	String userType;
	String menuTitle;
	private ViewFlipper flipper;
	/**
	 * Shared gallery position: each timer step selects it and moves it by one, and the selection
	 * listener overwrites it. Starting at 100000 leaves 100000 steps, about 28 hours at one step
	 * per second, before counting down reaches 0.
	 */
	int galleryPosition = 100000;
	float touchDownX = 0; // 按下时X坐标
	float touchUpX = 0; // 抬起时X坐标
	/**
	 * Set by the touch listener; true makes each timer step count up, and false makes it count
	 * down.
	 */
	boolean scrollForward = true; // 滚动方向

	/**
	 * Written by the MainActivity$1 worker thread and read by MainActivity$1$2 after that thread
	 * posts it.
	 */
	QueryResult userInfo;

	private GridView gridView;
	private Gallery gallery;
	/** Scrolls the gallery; cancelled in onDestroy. */
	private Timer timer;
	TextView monthBillText;
	TextView balanceText;
	ProgressBar progressBar;
	TextView usageText;
	TextView pointsText;

	private String guestName;
	TextView welcomeText;

	SharedPreferences skinPrefs = null;
	int labelSkinIndex = 0;

	/**
	 * gallery中的自定义adapter所用到的Icon
	 */
	int[] iconIds = { R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4,
			R.drawable.g5, R.drawable.g6, R.drawable.g7, R.drawable.g8, R.drawable.g9 };

	/**
	 * gallery中的自定义adapter所用到的String
	 */
	String[] galleryTitles = { "爱音乐", "天翼阅读", "天翼空间", "天翼视讯", "爱游戏", "爱动漫",
			"翼聊", "天翼导航", "号码百事通" };

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		skinPrefs = this.getSharedPreferences(AppConfig.PREFS_NAME,
				Context.MODE_PRIVATE);
		labelSkinIndex = skinPrefs.getInt(AppConfig.KEY_SKIN, 0);

		SharedPreferences prefs = getSharedPreferences(
				AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
		// The session key defaults to "0", so a missing value is treated as a guest.
		userType = prefs.getString(AppConfig.KEY_SESSION_KEY, "0");

		welcomeText = (TextView) findViewById(R.id.TextView_WelcomeText);
		if (userType.equals("0")) {
			guestName = "游客";
			Spannable sb = SpannableStringBuilder
					.valueOf("尊敬的" + guestName + "，欢迎使用掌上营业厅");
			sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ba4b1a")), 3,
					guestName.length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			welcomeText.setText(sb);
		}
		// welcomeText is assigned above, before this thread starts, and the posted greeting update
		// depends on that; pointsText is not yet assigned here, and MainActivity$1$2 looks it up
		// itself.
		new Thread(new MainActivity$1(this)).start();

		monthBillText = (TextView) findViewById(R.id.TextView_FavorableRegionTextValue01);
		balanceText = (TextView) findViewById(R.id.TextView_FavorableRegionTextValue02);
		usageText = (TextView) findViewById(R.id.TextView_FavorableRegionTextValue03);
		pointsText = (TextView) findViewById(R.id.TextView_FavorableRegionPointsTextValue);

		progressBar = (ProgressBar) findViewById(R.id.MainProgressBar);
		gridView = (GridView) findViewById(R.id.MainGridView);
		MainActivity$GridAdpter gridAdpter = new MainActivity$GridAdpter(this);
		gridView.setAdapter(gridAdpter);

		// Hands the grid to inherited BaseActivity members along with the MAIN skin mode.
		mainGrid = gridView;
		skinMode = BaseActivity$SKIN_MODE.MAIN;

		gallery = (Gallery) findViewById(R.id.MainGallery);

		// 初始化Adapter
		MainActivity$MyGalleryAapter galleryAdapter = new MainActivity$MyGalleryAapter(this, iconIds);

		gallery.setAdapter(galleryAdapter);

		// 设置初始化的时候的Gallery的位置
		gallery.setSelection(galleryPosition);

		mainGallery = gallery;
		setMenuLayoutRes(R.layout.main);

		// 监听Gallery的事件
		gallery.setOnItemClickListener(new MainActivity$2(this));

		// 不停的滚动Gallery
		MainActivity$11 scrollTask = new MainActivity$11(this, gallery);
		timer = new Timer();
		// The scroll task starts at once and repeats every 1000 ms on the timer's own thread until
		// onDestroy cancels it.
		timer.schedule(scrollTask, 0L, 1000L);

		// 记录当前选中的位置
		gallery.setOnItemSelectedListener(new MainActivity$12(this));

		// 设置滑动的方向
		gallery.setOnTouchListener(new MainActivity$13(this));

		// 监听GridView的事件
		gridView.setOnItemClickListener(new MainActivity$3(this));

		// 实现自动轮播的类
		flipper = (ViewFlipper) findViewById(R.id.MainFlipper);
		FavourableUtil.startFlipping(this, flipper, R.color.favourable_text);

		ImageButton favourableButton = (ImageButton) findViewById(R.id.ImageButtonFavorableFlip);
		FavourableUtil.setOnClickFavourable(this, favourableButton);

		Button monthButton = (Button) findViewById(R.id.MonthBill);
		monthButton.setOnClickListener(new MainActivity$4(this));

		Button cashInfo = (Button) findViewById(R.id.CashInfo);
		cashInfo.setOnClickListener(new MainActivity$5(this));

		Button icAbout = (Button) findViewById(R.id.IcAbout);
		icAbout.setOnClickListener(new MainActivity$6(this));

		Button summer = (Button) findViewById(R.id.Summer);
		summer.setOnClickListener(new MainActivity$7(this));

		// 使用流量查询
		new Thread(new MainActivity$8(this)).start();

		//余额查询
		new Thread(new MainActivity$9(this)).start();

		// 本月话费查询
		new Thread(new MainActivity$10(this)).start();

		// 升级
		AppUpgrader.checkUpgrade(this, false);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further scroll tasks from posting gallery updates to the
		// destroyed activity.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键提示退出程序
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// The dialog is not cancelable, so neither the back key nor a touch outside closes it;
			// only its two buttons do.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon_alert);
			builder.setTitle("确定要退出掌上营业厅吗？");
			builder.setCancelable(false);
			builder.setPositiveButton("确认", new MainActivity$14(this, this));
			builder.setNegativeButton("取消", new MainActivity$15(this));

			builder.create().show();
			// Returning true consumes the back press, so the default handling does not finish the
			// activity; other keys go to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
