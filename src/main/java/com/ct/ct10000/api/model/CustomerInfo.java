/*
 * Reply header plus the customer's name.
 */
package com.ct.ct10000.api.model;

/**
 * 客户信息
 */
public class CustomerInfo extends BaseResult {

	public String customerName;
}
