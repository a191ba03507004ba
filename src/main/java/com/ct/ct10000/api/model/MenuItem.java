/*
 * Serializable menu entry: display texts and icon, directory flag, UI type, jump URL, method and
 * its request parameters.
 */
package com.ct.ct10000.api.model;

import java.io.Serializable;

/**
 * 菜单项
 */
public class MenuItem implements Serializable {

	public String icon;
	public String subtitle;
	public String title;
	public String isDir;
	public String uiType;
	public String jumpUrl;
	public String method;
	public String count;
	public ItemParams params;
}
