/*
 * Reply header plus the login's phone, IMSI, area and province codes, session and icon version.
 */
package com.ct.ct10000.api.model;

/**
 * 登录结果
 */
public class LoginResponse extends BaseResult {

	public String phone;
	public String imsi;
	public String areaCode;
	public String provinceCode;
	public String sessionId;
	public String iconVersion;
}
