package com.ct.ct10000.download;

import java.io.Serializable;

/**
 * 应用程序升级信息类
 */
public final class VersionInfo implements Serializable {
	
	//当前版本号
	public String currentVersion;
	//升级终端版本号
	public String newVersion;
	//升级类型（"0"：弹出对话框，"1"：通知栏提示）
	public String upgradeType;
	//下载路径
	public String downloadUrl;
	//升级提示信息
	public String updateNote;
}
