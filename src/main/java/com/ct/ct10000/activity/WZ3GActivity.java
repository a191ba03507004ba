/*
 * Menu screen for 3G software: onCreate registers the activity itself as the click listener of
 * three entries, and onClick starts HotDownloads, WapListGroup or ApkManager by the clicked view's
 * id.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.ct.ct10000.R;

/**
 * 3G软件：热门下载、WAP站点和软件管理三个入口。
 */
public class WZ3GActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wz3g);
		setMenuLayoutRes(R.layout.wz3g);

		findViewById(R.id.wz3g_hot_downloads).setOnClickListener(this);
		findViewById(R.id.wz3g_wap_sites).setOnClickListener(this);
		findViewById(R.id.wz3g_apk_manager).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wz3g_hot_downloads:
			startActivity(new Intent(this, HotDownloads.class));
			break;
		case R.id.wz3g_wap_sites:
			startActivity(new Intent(this, WapListGroup.class));
			break;
		case R.id.wz3g_apk_manager:
			startActivity(new Intent(this, ApkManager.class));
			break;
		// Only the three registered views reach onClick, so any other id does nothing.
		default:
			break;
		}
	}
}
