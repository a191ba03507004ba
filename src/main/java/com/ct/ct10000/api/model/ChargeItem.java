/*
 * Serializable single charge: name, amount, unit and note, all strings.
 */
package com.ct.ct10000.api.model;

import java.io.Serializable;

/**
 * 费用项
 */
public class ChargeItem implements Serializable {

	public String name;
	public String amount;
	public String unit;
	public String note;
}
