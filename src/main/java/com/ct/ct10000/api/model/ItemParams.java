/*
 * Serializable request parameters of a menu item as a string map, plus count and directory flag.
 */
package com.ct.ct10000.api.model;

import java.util.HashMap;

import java.io.Serializable;

/**
 * 菜单项的请求参数
 */
public class ItemParams implements Serializable {

	public String count;
	public String isDir;
	public HashMap<String, String> params;
}
