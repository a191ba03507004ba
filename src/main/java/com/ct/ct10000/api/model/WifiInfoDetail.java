/*
 * Reply header plus one hotspot's name, address, status, type and provider, its access-point
 * details and count, opening hours per weekday and coordinates, every one a string.
 */
package com.ct.ct10000.api.model;

/**
 * WiFi热点详情
 */
public class WifiInfoDetail extends BaseResult {

	public String hotName;
	public String hotAddress;
	public String runStatus;
	public String hotType;
	public String providerId;
	public String coverageArea;
	public String apTechnology;
	public String apType;
	public String apCount;
	public String mondayHours;
	public String tuesdayHours;
	public String wednesdayHours;
	public String thursdayHours;
	public String fridayHours;
	public String saturdayHours;
	public String sundayHours;
	public String latitude;
	public String longitude;
}
