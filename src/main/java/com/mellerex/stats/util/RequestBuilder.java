/*
 * Builds the form-encoded body of a reportAllBatch request. It starts with client fields from
 * StatAgent and its stored device info, then adds the three JSON lists from JsonUtil, each
 * URL-encoded. StatAgent.sessionInfo must be set before a call, and the callers set or check it
 * first.
 */
package com.mellerex.stats.util;

import com.mellerex.stat.StatAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class RequestBuilder 
{
	public static String buildReportRequest(List bases, List configs, List events)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("method=").append("reportAllBatch");
		sb.append("&applicationID=").append(StatAgent.appId);
		sb.append("&clientImei=").append(encode(StatAgent.sessionInfo.imei));
		sb.append("&clientImsi=").append(encode(StatAgent.sessionInfo.imsi));	
		sb.append("&clientType=").append(encode(StatAgent.sessionInfo.model));
		sb.append("&clientOsVersion=").append(encode(StatAgent.sessionInfo.osVersion));
		sb.append("&userNumber=").append("");
		sb.append("&version=").append(encode(StatAgent.sessionInfo.version));
		sb.append("&pixel=").append(encode(StatAgent.sessionInfo.pixel));
		sb.append("&sdkVersion=").append("A1.0.0.8");
		sb.append("&channel=").append(StatAgent.channel);
		sb.append("&bases=").append(encode(JsonUtil.basesToJson(bases)));
		sb.append("&events=").append(encode(JsonUtil.eventsToJson(events)));
		// flows is always an empty list and is appended without encoding.
		sb.append("&flows=").append("{flows:[]}");
		sb.append("&activities=").append(encode(JsonUtil.activitiesToJson(configs)));
		return sb.toString(); 
	}

	// a form value: '&', '=', '+' and spaces in it would split or change the fields
	private static String encode(Object value)
	{
		try
		{
			// String.valueOf turns null into the text "null", which is then sent. Spaces become
			// '+', so "Model X" gives "Model+X".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform supports UTF-8, so this empty fallback is not expected to be
			// reached.
			return "";
		}
	}
}
