/*
 * Reply header plus a hall's name, address, phone and coordinates, all strings.
 */
package com.ct.ct10000.api.model;

/**
 * 营业厅详情
 */
public class BusRoom extends BaseResult {

	public String name;
	public String address;
	public String phone;
	public String latitude;
	public String longitude;
}
