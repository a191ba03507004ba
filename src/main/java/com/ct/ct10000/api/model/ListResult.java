/*
 * Reply header plus the menu items and their count as a string.
 */
package com.ct.ct10000.api.model;

import java.util.ArrayList;

/**
 * 菜单列表（类型1、7、9）
 */
public class ListResult extends BaseResult {

	public String count;
	public ArrayList<MenuItem> items;
}
