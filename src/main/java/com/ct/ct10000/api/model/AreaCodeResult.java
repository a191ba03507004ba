/*
 * Area-code lookup reply: the BaseResult header plus area code, city and postcode.
 */
package com.ct.ct10000.api.model;

/**
 * 区号查询结果
 */
public class AreaCodeResult extends BaseResult {

	public String areaCode;
	public String city;
	public String postCode;
}
