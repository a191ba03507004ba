/*
 * Sends form-encoded POST requests and returns the response body as text. post copies each map
 * entry into a UTF-8 form body, tags the request with an X-ClientType header, and runs it on a new
 * AndroidHttpClient that it closes before returning. A failure while sending, a non-200 status or
 * a failure while reading all give an empty string, so callers treat "" as failure. readStream
 * builds the body line by line.
 */
package com.ct.ct10000.net;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public final class HttpPoster {

    public static String post(Context context, String url, HashMap paramMap) {
    	HttpPost httpPost = new HttpPost(url);   
    	httpPost.setHeader("X-ClientType", "1");
    	AndroidHttpClient httpClient = null;
    	HttpResponse response;
    	
    	try {
			httpClient = AndroidHttpClient.newInstance(context);
			List nameValuePairs = new ArrayList();
			
			Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
			for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			StringEntity  strEntity =new StringEntity("900 Success", "UTF-8");
			httpPost.setEntity(strEntity);
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			// This replaces the string entity set just before, so the form body is what gets sent.
			httpPost.setEntity(formEntity);
			// Execute HTTP Post Request
			response = httpClient.execute(httpPost);
    	}catch (IllegalArgumentException e) {
    		Log.d("BaseAcessor", "Arg exception trying to execute request for " + url + " : " + e);
			// Aborting releases the connection before the client is closed.
			httpPost.abort();
			if (httpClient != null) {
				httpClient.close();
			}
			return "";
		} catch (IOException e) {
    		Log.d("BaseAcessor", "IOException trying to execute request for " + e);
    		e.printStackTrace();
			httpPost.abort();
			if (httpClient != null) {
				httpClient.close();
			}
			return "";
		} catch(Exception e) {
    		Log.d("BaseAcessor", "Exception trying to execute request for " + e);
    		e.printStackTrace();
			httpPost.abort();
			if (httpClient != null) {
				httpClient.close();
			}
			return "";
    	}
        
    	String result;
    	// A non-200 response is not read and gives the same empty result as a network failure.
    	if (response.getStatusLine().getStatusCode() == 200) {
    		try {
    			result = readStream(response.getEntity().getContent());
    			httpClient.close();
    		} catch (IOException e) {
    			Log.d("BaseAcessor", "IOException getting entity for " + e);
    			httpClient.close();
    			httpPost.abort();
    			result = "";
    		} catch (Exception e) {
    			Log.d("BaseAcessor", "Exception getting entity for " + e);
    			if (httpClient != null) {
    				httpClient.close();
    			}
    			httpPost.abort();
    			result = "";
    		}
    	} else {
    		httpClient.close();
    		result = "";
    	}
        return result;

    }
    
	private static String readStream(InputStream in) {
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8 * 1024);
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Each line, the last one included, is followed by "\n". Original line endings
				// therefore become "\n", and non-empty text ends with one.
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			// Partial text is dropped on a read error, so the caller sees an empty string.
			builder.delete(0, builder.length());
			Log.e("BaseAcessor", e.getMessage(), e);
		} finally {
			try {
				// The stream is closed whether or not reading succeeded.
				in.close();
			} catch (IOException e) {
				Log.e("BaseAcessor", e.getMessage(), e);
			}
		}
		return builder.toString();
	}
}
