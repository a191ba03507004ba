/*
 * Reply header plus the number's province, city, area code and code.
 */
package com.ct.ct10000.api.model;

/**
 * 号码归属地
 */
public class LocationResult extends BaseResult {

	public String phone;
	public String province;
	public String city;
	public String areaCode;
	public String code;
}
