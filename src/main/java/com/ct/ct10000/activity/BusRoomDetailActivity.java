/*
 * Shows one service office's name, address and phone, read from the "BaseResult" serializable
 * extra, with the title taken from the "Title" extra. A button opens BaiduMapActivity at the
 * office's coordinates, and the rolling offers banner and its share button are wired through
 * FavourableUtil.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BusRoom;
import com.ct.ct10000.util.FavourableUtil;
import com.ct.ct10000.view.ScrollForeverTextView;

public class BusRoomDetailActivity extends BaseActivity {

	BusRoom busRoom;

	private TextView nameText;
	private TextView addressText;
	private TextView phoneText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.busroomdetail);
		setMenuLayoutRes(R.layout.busroomdetail);

		FavourableUtil.startFlipping(this, (ViewFlipper) findViewById(R.id.flipper_util), R.color.favourable_text);
		FavourableUtil.setOnClickFavourable(this, (ImageButton) findViewById(R.id.btn_share_favourable));

		// The screen relies on this extra: its fields are read right below and again in the map
		// click handler.
		busRoom = (BusRoom) this.getIntent().getSerializableExtra("BaseResult");

		((ScrollForeverTextView) findViewById(R.id.tv_title)).setText(this.getIntent().getStringExtra("Title"));

		nameText = (TextView) findViewById(R.id.tv_name);
		addressText = (TextView) findViewById(R.id.tv_address);
		phoneText = (TextView) findViewById(R.id.tv_phone);

		nameText.setText("营业厅名称：" + busRoom.name);
		addressText.setText("营业厅地址：" + busRoom.address);
		phoneText.setText("联系电话：" + busRoom.phone);

		Button backButton = (Button) this.findViewById(R.id.btn_back_busroom);

		// 在地图上查看
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both coordinates must be non-empty; they are passed on as strings, and
				// BaiduMapActivity strips a degree sign, parses them and falls back to its default
				// centre if that fails.
				if (TextUtils.isEmpty(busRoom.latitude) || TextUtils.isEmpty(busRoom.longitude)) {
					Toast.makeText(BusRoomDetailActivity.this, "无法获取地图信息！", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(BusRoomDetailActivity.this, BaiduMapActivity.class);
					intent.putExtra("Lati", busRoom.latitude);
					intent.putExtra("Logi", busRoom.longitude);
					startActivity(intent);
				}
			}
		});
		
		((ImageButton) findViewById(R.id.btn_back))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		((ImageButton) findViewById(R.id.btn_menu))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BusRoomDetailActivity.this,
								MainActivity.class);
						// CLEAR_TOP returns to an existing MainActivity and closes the screens
						// above it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
	}
}
