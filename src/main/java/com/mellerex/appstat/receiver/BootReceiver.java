/*
 * Handles package broadcasts. It first starts QasService unless QasService.containsQasService
 * reports it for the two listed package names. Then, only once the "isAllAppInfoSave" preference
 * is true, it keeps AppInfoStore in step with installs, removals and replacements. When one of
 * those two packages is installed, it stops the running service instance.
 */
package com.mellerex.appstat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mellerex.appstat.QasService;
import com.mellerex.appstat.d.AppInfoStore;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PackageManager packageManager;
		packageManager = context.getPackageManager();
		
		// 未安装宿主应用时启动统计服务
		if (!QasService.containsQasService(packageManager, new String[]{"com.mellerex.ezone", "com.huawei.widget.manager"})) {
			Intent qasIntent = new Intent(context, QasService.class);
			context.startService(qasIntent);
		}

		String action = intent.getAction();
		AppInfoStore appInfoStore = null;
		PackageInfo pack = null;
		String packageName = null;
		appInfoStore = AppInfoStore.getInstance(context);
		// This flag gates only the package-store work below; the service start above runs on every
		// broadcast.
		boolean isAllAppInfoSave = context.getSharedPreferences("appstat.prefs", Context.MODE_PRIVATE).getBoolean("isAllAppInfoSave", false);
		if(!isAllAppInfoSave){
			return;
		}
		if (Intent.ACTION_PACKAGE_ADDED.equals(action) || "android.intent.action.PACKAGE_INSTALL".equals(action)) {
			
			String dataString = intent.getDataString();
			if(dataString.contains("package")){
				// A data string such as "package:com.example.app" splits on the colon, so index 1
				// is the package name.
				packageName = dataString.split(":")[1];
				try {
					pack = packageManager.getPackageInfo(packageName, 0);
					if (appInfoStore != null) {
						appInfoStore.saveAppInfo(pack);
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
				// 宿主应用安装后停止本服务
				if(packageName != null && (packageName.equals("com.mellerex.ezone")
						|| packageName.equals("com.huawei.widget.manager"))) {
					// The check is repeated after the install so the service is only shut down
					// once the package manager confirms it. The shutdown is skipped when
					// getInstance returns null.
					if (QasService.containsQasService(packageManager, new String[]{"com.mellerex.ezone", "com.huawei.widget.manager"})) {
						QasService service = QasService.getInstance();
						if (service != null) {
							service.shutdownService();
						}
					}
				}
			}
		}
		if(Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)){
			
			String dataString = intent.getDataString();
			if(dataString.contains("package")){
				packageName = dataString.split(":")[1];
				// On a removal the lookup throws, so pack stays null and the entry is removed. On
				// a replacement the lookup succeeds and the fresh info is saved again.
				try {
					pack = packageManager.getPackageInfo(packageName, 0);			
				} catch (PackageManager.NameNotFoundException e) {
				}
				if(appInfoStore != null){
					if(pack == null){
						appInfoStore.removeAppInfo(packageName);
					}else{
						appInfoStore.saveAppInfo(pack);
					}
				}
				
			}
			

		}
	}

}
