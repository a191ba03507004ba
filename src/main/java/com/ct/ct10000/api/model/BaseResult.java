/*
 * Reply header that many result models extend, filled by parseHeader from an already parsed JSON
 * object.
 */
package com.ct.ct10000.api.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 接口返回结果的报文头：{"errorcode", "msg", "type", "extra"}
 */
public class BaseResult implements Serializable {

	// 返回码（"00"：成功，"07"：会话过期）
	public String resultCode;
	// 返回信息
	public String message;
	// 返回数据的类型（"1".."9"）
	public String type;
	// 附加信息
	public String extra;

	/**
	 * 读取报文头，返回码为"00"时返回true
	 */
	public static boolean parseHeader(BaseResult result, JSONObject jObj) {
		// optString turns a missing key into an empty string, so absent header fields never leave
		// nulls here.
		result.resultCode = jObj.optString("errorcode");
		result.message = jObj.optString("msg");
		result.type = jObj.optString("type");
		result.extra = jObj.optString("extra");
		// Only the exact code "00" counts as success; "07", any other code and an empty one return
		// false.
		return "00".equals(result.resultCode);
	}
}
