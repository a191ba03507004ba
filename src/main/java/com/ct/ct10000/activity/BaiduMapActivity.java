/*
 * Shows a map centred on a coordinate passed in as the "Lati" and "Logi" string extras, with one
 * marker placed there. The map engine is a manager held on the application object and shared with
 * it: onCreate builds it if it is missing, resume and pause start and stop it, and onDestroy
 * destroys it and clears the field so the next map screen builds a fresh one. The title and menu
 * bars take their backgrounds from a saved skin preference.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.ct.ct10000.R;
import com.ct.ct10000.util.AppConfig;

public class BaiduMapActivity extends MapActivity {
	
	private MapView mapView = null;
	/**
	 * Starting values, kept when the extras are missing or unreadable; the catch block in onCreate
	 * restores the same numbers.
	 */
	private Double latitude = 39.90923;	//纬度
	private Double longitude = 116.397428;	//经度
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baidu_map);
		
		try {
			// The extras are degree strings. The "°" sign is stripped before parsing, e.g.
			// "39.90923°" becomes 39.90923. A missing extra, or text that still fails to parse,
			// falls back to the defaults below.
			latitude = Double.valueOf(getIntent().getStringExtra("Lati").replaceAll("°", ""));// 纬度
			longitude = Double.valueOf(getIntent().getStringExtra("Logi").replaceAll("°",""));// 经度
		} catch (NumberFormatException | NullPointerException e) {	// 解析经纬度失败，使用默认经纬度
			latitude = 39.90923;// 纬度
			longitude = 116.397428;// 经度
			e.printStackTrace();
		}
		

		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((ImageButton) findViewById(R.id.btn_menu)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaiduMapActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		RelativeLayout top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		RelativeLayout bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);

		SharedPreferences settings = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
		// Skin 0, also the value when nothing is saved, selects the default backgrounds; any other
		// value selects the alternates.
		int skin = settings.getInt(AppConfig.KEY_SKIN, 0);
		if (skin == 0) {
			top_layout.setBackgroundResource(R.drawable.title_bg_def);	// 标题
			bottom_layout.setBackgroundResource(R.drawable.menu_bg_def);// 导航
		} else {
			top_layout.setBackgroundResource(R.drawable.title_bg);
			bottom_layout.setBackgroundResource(R.drawable.menu_bg);
		}
		BaiduMapApp app = (BaiduMapApp)this.getApplication();
		
		// The field is null after an earlier map screen's onDestroy, so the manager is rebuilt
		// here before it is started.
		if (app.mapManager == null) {
			//如果BMapManager没有初始化则初始化BMapManager
			app.mapManager = new BMapManager(getApplication());
			app.mapManager.init(app.apiKey,new BaiduMapApp.MyGeneralListener());	
		}
		
		app.mapManager.start();			// 启动引擎
		super.initMapActivity(app.mapManager);			// 如果使用地图SDK，请初始化地图Activity
		//必须在setContentView方法后调用，否则出错 
		//为使MapActivity正常使用，需要在onDestroy方法中调用destroy() 函数
		mapView= (MapView)findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true); 			//设置启用内置的缩放控件 
		mapView.setDrawOverlayWhenZooming(true);		//设置在缩放动画过程中也显示overlay,默认为不绘制
		Log.i("gg",latitude+"---->"+longitude);
		// E.g. 39.90923 * 1E6 gives 39909230; the int cast drops any fraction beyond six decimals.
		GeoPoint geoPoint = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6)); //用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6) 
		MapController mapController = mapView.getController(); 	// 得到mapView的控制权,可以用它控制和驱动平移和缩放 

		mapController.setCenter(geoPoint); 						//设置地图中心点
		mapController.setZoom(16); 								//设置地图zoom级别
			
		Drawable marker = getResources().getDrawable(R.drawable.company);	//得到需要标在地图上的资源 
		// Bounds come from the drawable's intrinsic size so the marker is drawn at its natural
		// size; the overlay gets the same coordinates as the map centre.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());	//为maker定义位置和边界 
		mapView.getOverlays().add(new MarkerOverlay(marker, this, latitude, longitude));	//添加标注到mapView
		
	}
	// 地图的生命周期方法 
	@Override
	protected void onDestroy() {
		BaiduMapApp app = (BaiduMapApp)getApplication();
		if (app.mapManager != null) {
			// Destroying and clearing the shared field is what makes the next onCreate build a new
			// manager.
			app.mapManager.destroy();
			app.mapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		BaiduMapApp app = (BaiduMapApp)getApplication();
		// Paired with start in onResume, so the engine runs only while this screen is in front.
		app.mapManager.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		BaiduMapApp app = (BaiduMapApp)getApplication();
		app.mapManager.start();
		super.onResume();
	}
}
