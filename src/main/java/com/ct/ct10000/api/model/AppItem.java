/*
 * Serializable holder for one plugin list entry, so it can sit inside a serializable AppListPage;
 * every field, price and level included, is a string.
 */
package com.ct.ct10000.api.model;

import java.io.Serializable;

/**
 * 插件列表中的一个应用；url 为下载地址。
 */
public class AppItem implements Serializable {
	public String appTitle;
	public String appName;
	public String level;
	public String versionId;
	public String iconFile;
	public String isVouch;
	public String price;
	public String classId;
	public String priceType;
	public String author;
	public String url;
	public String version;
}
