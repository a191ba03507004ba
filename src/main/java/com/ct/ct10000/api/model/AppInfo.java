/*
 * Holder for one installed app's package, label, version, paths and size, plus the checked flag of
 * its row.
 */
package com.ct.ct10000.api.model;

/**
 * 已安装的用户应用（ApkFileUtil.getInstalledUserApps），BackupActivity 的一行。
 */
public class AppInfo {
	public String packageName;
	public String label;
	public String versionName;
	public String sourceDir;
	public long size;
	public String dataDir;
	public boolean checked;
}
