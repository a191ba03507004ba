/*
 * Serializable description of one control on a business screen: operation name and code, control
 * type and method, status, and the button texts and prompts for buying, removing and changing.
 */
package com.ct.ct10000.api.model;

import java.io.Serializable;

/**
 * 业务办理的控件
 */
public class ControlItem implements Serializable {

	public String operaName;
	public String operaCode;
	public String desc;
	public String isChangeInfo;
	public String controlType;
	public String method;
	public String status;
	public String buyButtonContent;
	public String buyCue;
	public String delButtonContent;
	public String delCue;
	public String changeButtonContent;
	public String changeCue;
	public String key;
	public String checkType;
	public String tag;
}
