/*
 * Background version check. run posts app.queryNewVersion with the installed versionName and
 * parses the JSON reply; on errorcode "00" it fills a VersionInfo from the response and, when
 * newVersion differs, hands it to AppUpgrader.promptUpgrade and stops. Every other outcome can end
 * only in a toast, and only for checks from the menu.
 */
package com.ct.ct10000.download;

import android.app.Activity;
import android.text.TextUtils;

import com.ct.ct10000.R;
import com.ct.ct10000.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 向接口服务器查询最新版本，与已安装的版本比较，有新版本时提示升级
 */
class UpgradeCheckThread extends Thread {

	private static final String SERVER_URL = "http://api.example/service/api";

	// true：从菜单检测，已是最新版本或查询失败时也提示；false：启动时检测，只在有新版本时提示
	private boolean fromMenu;
	private Activity activity;

	UpgradeCheckThread(boolean fromMenu, Activity activity) {
		this.fromMenu = fromMenu;
		this.activity = activity;
	}

	@Override
	public void run() {
		VersionInfo versionInfo = new VersionInfo();
		String message = null;
		try {
			versionInfo.currentVersion = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("method", "app.queryNewVersion");
			params.put("category", "android");
			params.put("appVersion", versionInfo.currentVersion);
			JSONObject jObj = new JSONObject(HttpUtil.httpPost(activity, SERVER_URL, params));
			message = jObj.optString("msg");
			if ("00".equals(jObj.optString("errorcode"))) {
				JSONObject response = jObj.getJSONObject("response");
				versionInfo.newVersion = response.optString("newVersion");
				versionInfo.upgradeType = response.optString("upgradeType");
				versionInfo.updateNote = response.optString("updateNote");
				versionInfo.downloadUrl = response.optString("downloadUrl");
				// Any string difference prompts, whether "2.0" or "3.0" against an installed
				// "2.1"; only an equal string falls through to the up-to-date message.
				if (!versionInfo.newVersion.equals(versionInfo.currentVersion)) {
					AppUpgrader.promptUpgrade(activity, versionInfo);
					return;
				}
				message = activity.getString(R.string.upgrade_newest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fromMenu && !TextUtils.isEmpty(message)) {
			activity.runOnUiThread(new UpgradeCheckThread$1(activity, message));
		}
	}
}
