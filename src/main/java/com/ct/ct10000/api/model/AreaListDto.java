/*
 * Reply header plus a district list and its count, kept as a string.
 */
package com.ct.ct10000.api.model;

import java.util.ArrayList;

/**
 * 区县列表
 */
public class AreaListDto extends BaseResult {

	public String count;
	public ArrayList<String> districtList;
}
