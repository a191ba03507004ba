/*
 * Turns lists of events, traffic records and activity entries into JSON strings for the report
 * request, and checks whether a server reply means success. Each list becomes an object holding
 * one named array, and string fields pass through escape first. A null, empty or failing list
 * gives a fixed empty-array text.
 */
package com.mellerex.stats.util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mellerex.stats.model.AdInfo;
import com.mellerex.stats.model.ConfigEntry;
import com.mellerex.stats.model.TrafficRecord;

public final class JsonUtil 
{
	public static String eventsToJson(List eventList)
	{
		if (eventList == null || eventList.size() == 0) 
		{
			return "{events:[]}";
		}
		JSONObject jsonobj = new JSONObject();
		try 
		{
			JSONArray jsonArray = new JSONArray();
			jsonobj.put("events", jsonArray);
			
			int eventCount = eventList.size();
			for (int i=0; i<eventCount; i++) 
			{
				JSONObject baseJsonObj = new JSONObject();
				// Each element must be an AdInfo. Any other type throws ClassCastException, which
				// is caught below, so the whole list becomes the empty text.
				baseJsonObj.put("eventID", escape(((AdInfo)eventList.get(i)).eventId));
				baseJsonObj.put("otherMsg", escape(((AdInfo)eventList.get(i)).otherMsg));
				baseJsonObj.put("createTime", escape(((AdInfo)eventList.get(i)).createTime));
				baseJsonObj.put("subEvent", escape(((AdInfo)eventList.get(i)).subEvent));
				jsonArray.put(baseJsonObj);
			}
			return jsonobj.toString();
		}
		catch (Exception e) 
		{
			return "{events:[]}";
		}
	}
	
	/**
	 * Success means a JSON object whose errorcode is the string "00". A null or non-JSON reply
	 * throws and gives false, and a missing key gives false because optString returns "" for it.
	 */
	public static boolean isSuccessResponse(String resp)
	{
		boolean result = false;
		try 
		{
			JSONObject obj = new JSONObject(resp);
			result = "00".equals(obj.optString("errorcode"));
		} 
		catch (Exception e)
		{
		} 
		return result;
	}
	
	// Strips brackets, braces and quotes and turns commas into full-width commas
	private static String escape(String src)
	{
		if (src == null || "".equals(src)) 
		{
			return "";
		}
		// Example: {"x":[1,2]} loses its brackets, braces and quotes, giving x:1,2, and the comma
		// then becomes the full-width one: x:1，2.
		return src.replaceAll("[\\[\\]\\{\\}\"\"'']", "").replace(',', '\uFF0C');
	}
	
	public static String basesToJson(List baseEntries)
	{
		if (baseEntries == null || baseEntries.size() == 0) 
		{
			return "{bases:[]}";
		}
		JSONObject jsonobj = new JSONObject();
		try 
		{
			JSONArray jsonArray = new JSONArray();
			jsonobj.put("bases", jsonArray);
			
			int entryCount = baseEntries.size();
			for (int i=0; i<entryCount; i++) 
			{
				JSONObject baseJsonObj = new JSONObject();
				baseJsonObj.put("runStartTtime", escape(((TrafficRecord)baseEntries.get(i)).runStartTime));
				baseJsonObj.put("runEndTime", escape(((TrafficRecord)baseEntries.get(i)).runEndTime));
				baseJsonObj.put("internetAsserssType", escape(((TrafficRecord)baseEntries.get(i)).networkType));
				// Numeric fields are put as JSON numbers without passing through escape.
				baseJsonObj.put("upFlow", ((TrafficRecord)baseEntries.get(i)).upFlow);
				baseJsonObj.put("downFlow", ((TrafficRecord)baseEntries.get(i)).downFlow);
				baseJsonObj.put("runFlag", ((TrafficRecord)baseEntries.get(i)).runFlag);
				jsonArray.put(baseJsonObj);
			}
			return jsonobj.toString();
		} 
		catch (Exception e) 
		{
			return "{bases:[]}";
		}
	}
	
	/**
	 * Same shape as the other two builders, with the key activities and one object for each
	 * ConfigEntry.
	 */
	public static String activitiesToJson(List configList)
	{
		if (configList == null || configList.size() == 0) 
		{
			return "{activities:[]}";
		}
		JSONObject jsonobj = new JSONObject();
		try 
		{
			JSONArray jsonArray = new JSONArray();
			jsonobj.put("activities", jsonArray);
			
			int configCount = configList.size();
			for (int i=0; i<configCount; i++) 
			{
				JSONObject baseJsonObj = new JSONObject();
				baseJsonObj.put("activity", escape(((ConfigEntry)configList.get(i)).activity));
				baseJsonObj.put("startTime", escape(((ConfigEntry)configList.get(i)).startTime));
				baseJsonObj.put("endTime", escape(((ConfigEntry)configList.get(i)).endTime));
				jsonArray.put(baseJsonObj);
			}
			return jsonobj.toString();
		} 
		catch (Exception e) 
		{
			return "{activities:[]}";
		}
	}
}
