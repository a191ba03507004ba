/*
 * Plain holder for one backed-up APK's label, version, icon and size.
 */
package com.ct.ct10000.api.model;

import android.graphics.drawable.Drawable;

/**
 * 备份目录中一个 APK 文件的信息（ApkFileUtil.getApkInfo），RestoreActivity 的一行。
 */
public class ApkInfo {
	public String label;
	public String versionName;
	public Drawable icon;
	public long size;
}
