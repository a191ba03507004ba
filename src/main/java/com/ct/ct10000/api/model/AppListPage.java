/*
 * Serializable page of plugin entries whose paging numbers stay strings. Entries only enter
 * through addAppItem, and getAppList returns that same live list rather than a copy.
 */
package com.ct.ct10000.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 插件分类列表的一页（ServiceApi.getPluginFilterList）：HotDownloads 把它作为 "page" 交给 HotList。
 */
public class AppListPage implements Serializable {
	private String curPage;
	private String totalPage;
	private String resultCount;
	private String iconPath;
	/**
	 * Built at construction, so a page with no entries still yields an empty list and never null.
	 */
	private ArrayList<AppItem> appList = new ArrayList<AppItem>();

	public String getCurPage() {
		return curPage;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public ArrayList<AppItem> getAppList() {
		return appList;
	}

	public void addAppItem(AppItem appItem) {
		appList.add(appItem);
	}
}
