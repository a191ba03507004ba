/*
 * Serializable titled group of charge items within a bill result.
 */
package com.ct.ct10000.api.model;

import java.util.ArrayList;

import java.io.Serializable;

/**
 * 分组的费用项
 */
public class BillSection implements Serializable {

	public String title;
	public ArrayList<ChargeItem> chargeItems;
}
