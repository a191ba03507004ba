/*
 * Plain holder for one application's details; every field, numeric ones such as price, votes and
 * download counts included, is a string.
 */
package com.ct.ct10000.api.model;

/**
 * app.getAppList 返回的应用详情。
 */
public class AppDetail {
	public String id;
	public String name;
	public String title;
	public String desc;
	public String icon;
	public String sp;
	public String price;
	public String level;
	public String voteNum;
	public String version;
	public String path;
	public String softLength;
	public String shareMsg;
	public String downloadCount;
	public String weekDownloadCount;
}
