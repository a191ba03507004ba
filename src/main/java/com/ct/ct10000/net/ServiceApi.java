/*
 * Builds request parameters for three catalogue queries, posts them through HttpPoster, and maps
 * the JSON replies into model objects. Each query fills a parameter map with device identifiers
 * from DeviceInfo plus fixed protocol values. The two queries to the MOService endpoint also add a
 * timestamp and an uppercase MD5 signature over an ordered subset of those values. An empty reply
 * from HttpPoster becomes null. getPluginFilterList returns an AppListPage and lets JSONException
 * reach the caller. getWapList and getAppList return a HashMap of counts and item lists, and they
 * turn a parse failure or an errorcode other than "00" into null.
 */
package com.ct.ct10000.net;

import android.content.Context;

import com.ct.ct10000.api.model.AppDetail;
import com.ct.ct10000.api.model.AppItem;
import com.ct.ct10000.api.model.AppListPage;
import com.ct.ct10000.api.model.WapItem;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.DeviceInfo;
import com.ct.ct10000.util.Md5Util;
import com.ct.ct10000.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceApi {

	/**
	 * 插件分类列表接口
	 * @param condition 定制条件值
	 * @param page 页码
	 * @param rankCycle 排行周期
	 * @return AppListPage
	 * @throws JSONException 
	 */
	public static AppListPage getPluginFilterList(Context context, String condition, String page, String rankCycle) throws JSONException {
        AppListPage appListPage = null;   
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", "getPluginFilterListByType");
		paramMap.put("imsi", DeviceInfo.getImsi(context));
		paramMap.put("esn", DeviceInfo.getEsn(context));
		paramMap.put("category", "android");
		
        // When AppConfig.useFixedModel is set, a fixed model string is sent instead of the real
        // device model.
        if (AppConfig.useFixedModel) {
        	paramMap.put("phone", "XT800");
		} else {
			paramMap.put("phone", DeviceInfo.getPhoneModel());
		}
        
		paramMap.put("classid", "0x89999999");
		paramMap.put("page", page);
		paramMap.put("rankCycle",  rankCycle);
		// The page size is fixed at 12 items, whatever the caller asks for.
		paramMap.put("pagesize", "12");
		paramMap.put("v", "6.1");
		paramMap.put("condition", condition);
        paramMap.put("typeid", "all");
		paramMap.put("spid", null);

		String url="http://plugins.example:8008/ifserviceOmaTest/pluginListServlet.htm";
        String response = HttpPoster.post(context, url, paramMap);
        // An empty string stands for a network error, a non-200 status or a failed read. All of
        // these become null here, which is different from a page with no items.
        if ("".equals(response)) {
			return null;
            
		}else{
		  // A body that is not valid JSON throws JSONException out of this method, because nothing
		  // here catches it.
		  JSONObject pageInfoObj=new JSONObject(response);
		  appListPage=new AppListPage();
		  // optString returns "" for a missing key, so these page fields are never null.
		  appListPage.setCurPage(pageInfoObj.optString("curpage"));
		  appListPage.setTotalPage(pageInfoObj.optString("totalpage"));
		  appListPage.setResultCount(pageInfoObj.optString("resultcount"));
		  appListPage.setIconPath(pageInfoObj.optString("iconpath"));
		  
		  
		  // Without resultlist, the page is returned with no items added.
		  if (pageInfoObj.has("resultlist")) {
			JSONArray resultList=pageInfoObj.optJSONArray("resultlist");
			for (int i = 0; i < resultList.length();i++) {
				JSONObject appInfo=resultList.getJSONObject(i);
				AppItem appItem=new AppItem();
				appItem.appTitle = appInfo.optString("apptitle");
				appItem.appName = appInfo.optString("appname");
				appItem.level = appInfo.optString("level");
				appItem.versionId = appInfo.optString("versionId");
				appItem.iconFile = appInfo.optString("iconfile");
				appItem.isVouch = appInfo.optString("isVouch");
				// Only price passes through SignUtil.fenToYuan; every other field is copied as the
				// raw string.
				appItem.price = SignUtil.fenToYuan(appInfo.optString("price"));
				appItem.classId = appInfo.optString("classid");
				appItem.priceType = appInfo.optString("priceType");
				appItem.author = appInfo.optString("author");
				appItem.url = appInfo.optString("url");
				appItem.version = appInfo.optString("version");
				appListPage.addAppItem(appItem);
			}
		  }
		}
		return appListPage; 
	}

	
	/**
	 * Concatenates the arguments in order with no separator, hashes the result with MD5 and
	 * uppercases it. For example, ("a","b") gives the uppercased MD5 of "ab", so the order must
	 * match the server's order. With no arguments it returns null. A null argument is appended as
	 * the text "null".
	 */
	private static String buildSignature(String ...strs){  
	        if(strs == null || strs.length <= 0){  
	            return null;  
	        }     
	        StringBuffer sb = new StringBuffer();  
	        for (int i = 0; i < strs.length; i++) {  
	            sb.append(strs[i]);  
	        }  
	        return Md5Util.md5(sb.toString()).toUpperCase();  
	    }  

	public static HashMap getWapList(Context context, String typeid) {
		       HashMap hashMap = new HashMap();
		       HashMap<String, String> paramMap = new HashMap<String, String>();
					String imsi = DeviceInfo.getImsi(context);
					String esn = DeviceInfo.getEsn(context);
					String phone = DeviceInfo.getPhoneModel();
					// The same millisecond timestamp is sent as a parameter and signed, so both
					// use one value.
					String timestamp = String.valueOf(System.currentTimeMillis());
					paramMap.put("method", "operation.queryWap");
					paramMap.put("name", "demo-partner");
					paramMap.put("imsi", imsi);
					paramMap.put("esn", esn);
					paramMap.put("category", "android");
					paramMap.put("termcode", phone);
					paramMap.put("sessionkey", "0");
					paramMap.put("timestamp", timestamp);
					paramMap.put("typeid", typeid);
					paramMap.put("channel", "3");
					paramMap.put("v", "1.3");
					paramMap.put("format", "1");
					// Signs the partner name, imsi, category, phone, sessionkey, timestamp,
					// channel, v and format in that order, followed by a fixed trailing constant.
					// esn and typeid are sent but not signed.
					paramMap.put("sig", buildSignature(
							"demo-partner",
							imsi,
							"android",
							phone, 
							"0",
							timestamp,
							"3",
							"1.3",
							"1",
							"YOUR_SIGN_SECRET"));
		       String url="http://203.0.113.28:8080/MOService/api";
		       String response = HttpPoster.post(context, url, paramMap);
		       if ("".equals(response)) {
					return null;
		       }else{
		    	  try {
		    			   JSONObject pageInfoObj=new JSONObject(response);
		    			   String errcode = pageInfoObj.optString("errorcode");
		    			   // Any other errorcode, including a missing one (which optString reads
		    			   // as ""), gives null.
		    			   if(errcode.equals("00"))
		    			   {   
				    		       // A "00" reply without response returns an empty map, not null.
				    		       if (pageInfoObj.has("response")) {
				
				    				 JSONObject response_json=pageInfoObj.optJSONObject("response");
				    				 // opt stores the raw JSON value, so count may be a number, a
				    				 // string or null.
				    				 hashMap.put("count", response_json.opt("count"));
				    			     // The waplist key exists only when the reply has item, so
				    			     // callers must check for it.
				    			     if (response_json.has("item"))
				    			     {
				    				 ArrayList<WapItem> waplist = new ArrayList<WapItem>();
									JSONArray item_js=response_json.optJSONArray("item");
									for (int i = 0; i < item_js.length();i++) {
										JSONObject appInfo=item_js.getJSONObject(i);  
								    		 WapItem wapItem = new WapItem();
								    		 wapItem.name = appInfo.optString("name");  
								    		 wapItem.desc = appInfo.optString("desc");  
								    		 wapItem.pic = appInfo.optString("pic");  
								    		 wapItem.url = appInfo.optString("url");
								    		 waplist.add(wapItem);
								    		 } 
										 
									hashMap.put("waplist", waplist);
								    }
				    			  
				    			 }
				    			 
			    		  
		    			   } else {
		    				   hashMap = null;
		    			   }
		    	   }catch (Exception e){
		    		   e.printStackTrace();
		    		   hashMap = null;
		    	   }
				}
				return hashMap;
	}

	public static HashMap getAppList(Context context, String typeid, String condition, String page, String pageSize) {
	       HashMap hashMap = new HashMap();
	       HashMap<String, String> paramMap = new HashMap<String, String>();
				String imsi = DeviceInfo.getImsi(context);
				String esn = DeviceInfo.getEsn(context);
				String phone = DeviceInfo.getPhoneModel();
				String timestamp = String.valueOf(System.currentTimeMillis());
				paramMap.put("method", "app.getAppList");
				paramMap.put("name", "demo-partner");
				paramMap.put("imsi", imsi);
				paramMap.put("esn", esn);
				paramMap.put("termcode", phone);
				paramMap.put("category", "android");
				paramMap.put("parentid", "604");
				paramMap.put("channel", "3");
				paramMap.put("format", "1");
				paramMap.put("typeid", typeid);
				paramMap.put("condition", condition);
				paramMap.put("page", page);
				paramMap.put("pagesize", pageSize);
				paramMap.put("v", "1.3");
				paramMap.put("timestamp", timestamp);
				paramMap.put("sessionkey", "0");
				// This signature differs from getWapList's: parentid, typeid, condition, page and
				// pageSize come between timestamp and channel, and esn is still left out.
				paramMap.put("sig", buildSignature("demo-partner", imsi,
						"android", phone, "0", timestamp, "604", typeid,
						condition, page, pageSize, "3", "1.3", "1",
						"YOUR_SIGN_SECRET"));

	       String url="http://203.0.113.28:8080/MOService/api";
	       String response = HttpPoster.post(context, url, paramMap);
	       
	       
	       if ("".equals(response)) {
				return null;
	       }else{
	    	  try {
  
	    			   JSONObject pageInfoObj=new JSONObject(response);
	    			   String errcode = pageInfoObj.optString("errorcode");
	    			   if(errcode.equals("00")){   
	    				   if (pageInfoObj.has("response")) {
	    						 JSONObject response_json = pageInfoObj.optJSONObject("response");
	    						 hashMap.put("count", response_json.opt("count"));
	    						 hashMap.put("curPage", response_json.opt("curPage"));
	    						 hashMap.put("totalPage", response_json.opt("totalPage"));
	    			    	     // The applist key is present only when item exists; count,
	    			    	     // curPage and totalPage may still be set without it.
	    			    	     if (response_json.has("item")) {
	    			    	    	 ArrayList<AppDetail> applist = new ArrayList<AppDetail>();
	    						JSONArray item_js = response_json.optJSONArray("item");
		    					for (int i = 0; i < item_js.length();i++) {
	    							JSONObject appInfo = item_js.getJSONObject(i);  
		    						    AppDetail appDetail = new AppDetail();
		    		    					appDetail.id = appInfo.optString("id");
		    		    					appDetail.name = appInfo.optString("name");
		    		    					appDetail.title = appInfo.optString("title");
		    		    					appDetail.desc = appInfo.optString("desc");
		    		    					appDetail.icon = appInfo.optString("icon");
		    		    					appDetail.sp = appInfo.optString("sp");
		    		    					appDetail.price = appInfo.optString("price");
		    		    					appDetail.level = appInfo.optString("level");
		    		    					appDetail.voteNum = appInfo.optString("votenum");
		    		    					appDetail.version = appInfo.optString("version");
		    		    					appDetail.path = appInfo.optString("path");
		    		    					appDetail.softLength = appInfo.optString("softlength");
		    		    					appDetail.shareMsg = appInfo.optString("sharemsg");
		    		    					appDetail.downloadCount = appInfo.optString("downloadcount");
		    		    					appDetail.weekDownloadCount = appInfo.optString("weekdownloadcount");
		    		    					applist.add(appDetail);
		    							 } 
	    			    	    	 
	    			    	     hashMap.put("applist", applist);
	    			    	  } 
	    				   }
	    			   } else {
	    				   // A non-"00" errorcode gives null, the same as a parse failure.
	    				   hashMap = null;
	    			   }
	    	   }catch (Exception e){
	    		   e.printStackTrace();
	    		   hashMap = null;
	    	   }
			}
			return hashMap;
		}

}
