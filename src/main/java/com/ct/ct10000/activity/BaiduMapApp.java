/*
 * Owns the map manager for the whole process: it is created and initialised with the key at
 * start-up and destroyed when the application terminates. The static instance field lets the
 * static listener reach the application to show messages and mark the key as invalid.
 */
package com.ct.ct10000.activity;

import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class BaiduMapApp extends android.app.Application {

	public BMapManager mapManager = null;
	public String apiKey = "YOUR_BAIDU_MAP_API_KEY";
	static BaiduMapApp instance = null;
	boolean keyValid = true;

	@Override
	public void onCreate() {
		// Set before init so the listener can reach the application if it calls back.
		instance = this;
		mapManager = new BMapManager(this);
		// 如果使用地图SDK，请初始化地图Application
		mapManager.init(apiKey, new MyGeneralListener());
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}

	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {

		}

		@Override
		public void onGetPermissionState(int iError) {
			// 300 表示key验证未通过
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(instance.getApplicationContext(),
						"请在BMapApiDemoApp.java文件输入正确的授权Key！", Toast.LENGTH_LONG)
						.show();
				// Records the failed key check on the application.
				instance.keyValid = false;
			}
		}
	}
}
