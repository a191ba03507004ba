package com.ct.ct10000.api.model;

import java.io.Serializable;

/**
 * operation.queryWap 返回的一个 WAP 站点：WapListGroup 把列表作为 "waplist" 交给 WapList。
 */
public class WapItem implements Serializable {
	public String name;
	public String desc;
	public String pic;
	public String url;
}
