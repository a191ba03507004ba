/*
 * Shows the details of one Wi-Fi hotspot passed in the launching intent. onCreate sets up the
 * layout and starts the ViewFlipper through FavourableUtil. It reads the WifiInfoDetail from the
 * "BaseResult" extra and the header text from "Title", then fills sixteen text views with a fixed
 * label plus one field each. Finally it wires the map, back and main-menu buttons to
 * WifiInfoDetailActivity$1, $2 and $3. Nothing is fetched here; every value comes from the intent.
 */
package com.ct.ct10000.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.WifiInfoDetail;
import com.ct.ct10000.util.FavourableUtil;
import com.ct.ct10000.view.ScrollForeverTextView;

public class WifiInfoDetailActivity extends BaseActivity {

	private TextView hotNameView;
	private TextView hotAddressView;
	private TextView runStatusView;
	private TextView hotTypeView;
	private TextView brandView;
	private TextView coverageView;
	private TextView apTechView;
	private TextView apTypeView;
	private TextView apCountView;
	private TextView mondayView;
	private TextView tuesdayView;
	private TextView wednesdayView;
	private TextView thursdayView;
	private TextView fridayView;
	private TextView saturdayView;
	private TextView sundayView;
	
	/**
	 * Set once in onCreate from the intent; WifiInfoDetailActivity$1 reads its coordinates at
	 * click time.
	 */
	WifiInfoDetail wifiInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_detail);
		setMenuLayoutRes(R.layout.wifi_detail);
		
		FavourableUtil.startFlipping(this, (ViewFlipper)findViewById(R.id.vf), R.color.favourable_text);
		ImageButton button = (ImageButton) findViewById(R.id.favourite);
        FavourableUtil.setOnClickFavourable(this, button);
        
		// getSerializableExtra returns null when the extra is absent, and wifiInfo is then null,
		// so the setText calls below throw NullPointerException; callers must supply a
		// WifiInfoDetail here.
		wifiInfo = (WifiInfoDetail) getIntent().getSerializableExtra("BaseResult");
		String title = getIntent().getStringExtra("Title");
		((ScrollForeverTextView)findViewById(R.id.title)).setText(title);
				
		// The wifi_detail layout must contain all sixteen ids, or findViewById returns null and
		// the setText calls fail.
		hotNameView = (TextView) findViewById(R.id.hot_name);
		hotAddressView = (TextView) findViewById(R.id.hot_address);
		runStatusView = (TextView) findViewById(R.id.runstatus);
		hotTypeView = (TextView) findViewById(R.id.hot_type);
		brandView = (TextView) findViewById(R.id.brand);
		coverageView = (TextView) findViewById(R.id.coverage);
		apTechView = (TextView) findViewById(R.id.ap_tech);
		apTypeView = (TextView) findViewById(R.id.ap_type);
		apCountView = (TextView) findViewById(R.id.ap_count);
		mondayView = (TextView) findViewById(R.id.monday);
		tuesdayView = (TextView) findViewById(R.id.tuesday);
		wednesdayView = (TextView) findViewById(R.id.wednesday);
		thursdayView = (TextView) findViewById(R.id.thursday);
		fridayView = (TextView) findViewById(R.id.friday);
		saturdayView = (TextView) findViewById(R.id.saturday);
		sundayView = (TextView) findViewById(R.id.sunday);
		
		// Each line is a fixed label followed by the field; Java string concatenation shows a null
		// field as the text "null".
		hotNameView.setText("热点名称："+wifiInfo.hotName);
		hotAddressView.setText("热点地址："+wifiInfo.hotAddress);
		runStatusView.setText("运行状态："+wifiInfo.runStatus);
		hotTypeView.setText("热点类型："+wifiInfo.hotType);
		brandView.setText("服务提供商标识："+wifiInfo.providerId);
		coverageView.setText("覆盖区域："+wifiInfo.coverageArea);
		apTechView.setText("AP覆盖技术："+wifiInfo.apTechnology);
		apTypeView.setText("AP类型："+wifiInfo.apType);
		apCountView.setText("使用AP数量："+wifiInfo.apCount);
		mondayView.setText("开放时间_周一："+wifiInfo.mondayHours);
		tuesdayView.setText("开放时间_周二："+wifiInfo.tuesdayHours);
		wednesdayView.setText("开放时间_周三："+wifiInfo.wednesdayHours);
		thursdayView.setText("开放时间_周四："+wifiInfo.thursdayHours);
		fridayView.setText("开放时间_周五："+wifiInfo.fridayHours);
		saturdayView.setText("开放时间_周六："+wifiInfo.saturdayHours);
		sundayView.setText("开放时间_周日："+wifiInfo.sundayHours);
		
		Button bottomMapBtn = (Button) findViewById(R.id.bottom_map_btn);
		// WifiInfoDetailActivity$1 checks for coordinates only when the button is pressed, so the
		// button is always wired.
		bottomMapBtn.setOnClickListener(new WifiInfoDetailActivity$1(this));	
		
		//返回按钮的监听事件
		ImageButton btnBack = (ImageButton) this.findViewById(R.id.back_btn);
		btnBack.setOnClickListener(new WifiInfoDetailActivity$2(this));			
				
		ImageButton mainBtn = (ImageButton) this.findViewById(R.id.mainmenu_btn);
		mainBtn.setOnClickListener(new WifiInfoDetailActivity$3(this));
	}
}
