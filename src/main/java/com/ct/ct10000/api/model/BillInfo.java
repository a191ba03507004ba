/*
 * Reply header plus one amount, held as a string.
 */
package com.ct.ct10000.api.model;

/**
 * 话费/余额（分）
 */
public class BillInfo extends BaseResult {

	public String amount;
}
