/*
 * Reply header plus label, description, notice and the list of controls with its count.
 */
package com.ct.ct10000.api.model;

import java.util.ArrayList;

/**
 * 业务办理（类型3、4）
 */
public class BusinessDetail extends BaseResult {

	public String label;
	public String desc;
	public String notice;
	public String count;
	public ArrayList<ControlItem> controls;
}
