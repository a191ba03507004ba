/*
 * Reply header plus display texts, a URL, and charges as grouped sections, a flat list or a single
 * item.
 */
package com.ct.ct10000.api.model;

import java.util.ArrayList;

/**
 * 数值结果（类型2、5、6）
 */
public class UrlResult extends BaseResult {

	public String header;
	public String subtitle;
	public String url;
	public String content;
	public String footer;
	public ArrayList<BillSection> sections;
	public ArrayList<ChargeItem> chargeItems;
	public ChargeItem chargeItem;
}
