/*
 * Reads details of APK files and manages a backup folder named ct10000_bak on external storage.
 * The folder is created when the class loads if storage is mounted, and copyToBackup and
 * listBackupFiles rebuild the same path and recheck the mount on each call. getApkInfo parses an
 * archive that is not installed, while getInstalledUserApps narrows installed packages to
 * non-system apps whose APK path contains /data/app/.
 */
package com.ct.ct10000.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ct.ct10000.api.model.ApkInfo;
import com.ct.ct10000.api.model.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public final class ApkFileUtil {
	static {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File backupDir = new File(Environment.getExternalStorageDirectory(),"ct10000_bak");
			if (!backupDir.exists()) {
				backupDir.mkdir();
			}
		}
	}
	
	/**
	 * Failures never throw: the ApkInfo filled so far is returned instead. A failure in the first
	 * block also skips the size, so callers must tolerate unset fields.
	 */
	public static ApkInfo getApkInfo(Context context, String apkPath) {
		PackageInfo packageInfo;
		Class<?> assetManagerClass;
		ApkInfo apkInfo = new ApkInfo();
		String PATH_AssetManager = "android.content.res.AssetManager";
		try {
			packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
			apkInfo.versionName = packageInfo.versionName;
			Log.d("ANDROID_LAB", " app versionname :" + apkInfo.versionName);
			ApplicationInfo info = packageInfo.applicationInfo;
			Log.d("ANDROID_LAB", "pkg:" + info.packageName + " uid=" + info.uid);
			// Because the archive is not installed, its resources come from a separate
			// AssetManager built through reflection with the APK path added. The new Resources
			// reuse the current display metrics and configuration, so the label and icon resolve
			// for this device.
			assetManagerClass = Class.forName(PATH_AssetManager);
			Object assetManager = assetManagerClass.getConstructor(null)
					.newInstance((Object[]) null);
			Method assetPath = assetManagerClass.getDeclaredMethod(
					"addAssetPath", String.class);
			assetPath.invoke(assetManager, apkPath);
			Class<Resources> resClass = Resources.class;
			Resources res = context.getResources();
			Constructor<Resources> resConstructor = resClass
					.getConstructor(new Class[] { assetManager.getClass(),
							res.getDisplayMetrics().getClass(),
							res.getConfiguration().getClass() });
			Resources newRes = resConstructor.newInstance(new Object[] {
					assetManager, res.getDisplayMetrics(), res.getConfiguration() });
			// A resource id of 0 means there is no resource, so the field stays unset; the same
			// check guards the icon below.
			if (info.labelRes != 0) {
				apkInfo.label = newRes.getText(info.labelRes).toString();
			}
			Log.d("ANDROID_LAB", "label=" + apkInfo.label);
			if (info.icon != 0) {
				apkInfo.icon = newRes.getDrawable(info.icon);
			}
		} catch (Exception e) {
			Log.d("FileUtils", "apk info error:" + e.getMessage());
			return apkInfo;
		}

		// The size comes from the file channel, and any error here is ignored, which leaves size
		// at its default.
		try {
			@SuppressWarnings("resource")
			FileChannel channel = new FileInputStream(apkPath).getChannel();
			apkInfo.size = channel.size();
			channel.close();
		} catch (Exception e) {
		}

		return apkInfo;
	}

	/**
	 * Returns the absolute paths of every entry in the backup folder as strings. The list is empty
	 * when storage is unmounted or the folder is missing or empty.
	 */
	public static List listBackupFiles() {
		List fileList = new ArrayList();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File file = new File(Environment.getExternalStorageDirectory(),
					"ct10000_bak");
			File[] files = file.listFiles();
			if(null != files && files.length > 0) {
				for(File tmp:files) {
					fileList.add(tmp.getAbsolutePath());
				}
			}
		}
		return fileList;
	}

	public static List getInstalledUserApps(Context context) {
		List appList = new ArrayList();
		final PackageManager manager = context.getPackageManager();
		final List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
		if (null != packageInfos) {
			final int count = packageInfos.size();
			try {
				if (count > 0) {
					for (PackageInfo packageInfo : packageInfos) {
						// 1: system app, 2: updated system app, 3: user app, 4: no package info
						final int category = packageInfo == null ? 4
								: (packageInfo.applicationInfo.flags
										& ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ? 2
										: (packageInfo.applicationInfo.flags
												& ApplicationInfo.FLAG_SYSTEM) == 0 ? 3
												: 1;

						// Pure system apps (category 1) are skipped, while updated system apps and
						// user apps go on to the path check below.
						if (category != 1) {
							final AppInfo appInfo = new AppInfo();
							appInfo.packageName = packageInfo.packageName;
							appInfo.label = packageInfo.applicationInfo
									.loadLabel(manager).toString().trim();
							appInfo.label = appInfo.label == null ? ""
									: appInfo.label;
							appInfo.versionName = packageInfo.versionName == null ? ""
									: packageInfo.versionName;
							appInfo.sourceDir = packageInfo.applicationInfo.sourceDir;
							try {
								FileChannel channel = new FileInputStream(
										appInfo.sourceDir).getChannel();
								appInfo.size = channel.size();
								channel.close();
							} catch (Exception e) {
							}
							appInfo.dataDir = packageInfo.applicationInfo.dataDir;
							// Only packages whose APK path contains /data/app/ are added, so a
							// kept category can still be dropped here. An exception anywhere in
							// the loop ends it and returns the apps collected so far.
							if (!TextUtils.isEmpty(appInfo.sourceDir)
									&& appInfo.sourceDir
											.contains("/data/app/")) {
								appList.add(appInfo);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return appList;
	}

	public static boolean copyToBackup(String fileSrc) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			FileOutputStream fos = null;
			FileInputStream fis = null;
			try {
				// The destination keeps only the source's last path segment, so /data/app/foo.apk
				// becomes foo.apk in the backup folder. An existing file of that name is
				// overwritten.
				String filename = fileSrc.substring(fileSrc.lastIndexOf("/") + 1);
				File backupPath = new File(Environment
						.getExternalStorageDirectory(), "ct10000_bak");
				File fileDest = new File(backupPath, filename);
				if (!fileDest.exists()) {
					fileDest.createNewFile();
				}
				fos = new FileOutputStream(fileDest);
				fis = new FileInputStream(fileSrc);
				byte[] buffer = new byte[8 * 1024];
				int len;
				while ((len = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				fis.close();
				return true;
			} catch (Exception e) {
				Log.d("FileUtils", "fileCopy error:" + e.getMessage());
			} finally {
				try {
					if (null != fos) {
						fos.close();
					}
					if (null != fis) {
						fis.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return false;
	}
}
