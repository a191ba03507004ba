/*
 * Reply header plus the points balance as a string.
 */
package com.ct.ct10000.api.model;

/**
 * 积分查询结果
 */
public class QueryResult extends BaseResult {

	public String points;
}
