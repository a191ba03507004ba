package com.mellerex.stats.util;

import com.mellerex.stat.StatAgent;

import java.util.List;

public final class RequestBuilder 
{
	public static String buildReportRequest(List bases, List configs, List events)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("method=").append("reportAllBatch");
		sb.append("&applicationID=").append(StatAgent.appId);
		sb.append("&clientImei=").append(StatAgent.sessionInfo.imei);
		sb.append("&clientImsi=").append(StatAgent.sessionInfo.imsi);	
		sb.append("&clientType=").append(StatAgent.sessionInfo.model);
		sb.append("&clientOsVersion=").append(StatAgent.sessionInfo.osVersion);
		sb.append("&userNumber=").append("");
		sb.append("&version=").append(StatAgent.sessionInfo.version);
		sb.append("&pixel=").append(StatAgent.sessionInfo.pixel);
		sb.append("&sdkVersion=").append("A1.0.0.8");
		sb.append("&channel=").append(StatAgent.channel);
		sb.append("&bases=").append(JsonUtil.basesToJson(bases));
		sb.append("&events=").append(JsonUtil.eventsToJson(events));
		sb.append("&flows=").append("{flows:[]}");
		sb.append("&activities=").append(JsonUtil.activitiesToJson(configs));
		return sb.toString(); 
	}
}
