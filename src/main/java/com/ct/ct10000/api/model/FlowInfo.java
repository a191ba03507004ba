/*
 * Reply header plus total and used data volume, both strings.
 */
package com.ct.ct10000.api.model;

/**
 * 流量（总量、已用，MB）
 */
public class FlowInfo extends BaseResult {

	public String total;
	public String used;
}
