/*
 * Reply header plus default province and city names and an inner holder for the city and district
 * lists.
 */
package com.ct.ct10000.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表（默认省、市及其城市、区县）
 */
public class CityListDto extends BaseResult {

	public String count;
	public String provinceName;
	public String cityName;
	public Item areaInfo;

	public class Item implements Serializable {

		public ArrayList<String> cityList;
		public ArrayList<String> districtList;
	}
}
