/*
 * Talks to the ad servlet over HTTP. requestAdList builds a signed GET query, and fetchAdList
 * parses its JSON "resultlist" into AdInfo objects. postStatistic sends a signed form POST that
 * reports an ad event, and loadBitmap downloads and decodes an image. Each signed request hashes
 * appId + secretKey + timestamp with md5 and sends that timestamp together with device fields read
 * from AdView's static values. Every network helper creates its own AdHttpClient and closes it in
 * finally, so response bodies are read fully before returning. Network and parse failures are
 * logged and come back as null or an empty list.
 */
package com.mellerex.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class AdRequester
{
  /**
   * Fetches url with GET and decodes a 200 response body into a Bitmap. It returns null for any
   * other status, for any exception, or when BitmapFactory cannot decode the bytes.
   */
  public static Bitmap loadBitmap(Context context, String url)
  {
    HttpGet request = new HttpGet(url);
    AdHttpClient client = null;
    try
    {
      // The client is created inside try, so the null check in finally also covers a failure in
      // newInstance.
      client = AdHttpClient.newInstance(context, "Android client");
      HttpResponse response = client.execute(request);
      int statusCode = response.getStatusLine().getStatusCode();
      String statusText = "statusCode_" + statusCode;
      Log.i("statusCode", statusText);
      //请求200表明正常
      if (statusCode == 200)
      {
        InputStream input = response.getEntity().getContent();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream output = new BufferedOutputStream(bytes, 4096);
    
        // The body is copied into memory and flushed before decoding, because the
        // BufferedOutputStream can still hold up to 4096 bytes that toByteArray would otherwise
        // miss.
        copyStream(input, output);
        output.flush();
    
        byte[] data = bytes.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
      }
    }
    catch (IllegalArgumentException e)
    {
      Log.d("AdRequester", "Arg exception trying to execute request for " + url + " : " + e);
      // abort drops the failed request's connection before finally closes the client.
      request.abort();
    }
    catch (Exception e)
    {
      Log.d("AdRequester", "Exception trying to execute request for " + e);
      e.printStackTrace();
      request.abort();
    }
    finally
    {
      if (client != null) 
    	client.close(); 
    }
    
    return null;
  }

  /**
   * Reports one ad event as a form POST and returns the response body as UTF-8 text. It returns
   * null on a non-200 status or any failure.
   */
  public static String postStatistic(Context context, String appId, String columnId, String secretKey, String adId, String statType)
  {
    // The same timestamp string is both hashed and sent, so the hashcode parameter pairs with it.
    // secretKey only enters the hash and is never sent itself.
    String timestamp = "" + System.currentTimeMillis();
    String hash = md5(appId + secretKey + timestamp);
    StringBuilder params = new StringBuilder();
    params.append("method=").append("adStat");
    params.append("&").append("imsi=").append(Uri.encode(AdView.subscriberId));
    params.append("&").append("esn=").append(Uri.encode(AdView.deviceId));
    params.append("&").append("category=").append("android");
    params.append("&").append("phone=").append(Uri.encode(AdView.deviceModel));
    params.append("&").append("adid=").append(Uri.encode(adId));
    params.append("&").append("stattype=").append(Uri.encode(statType));
    params.append("&").append("columnid=").append(Uri.encode(columnId));
    params.append("&").append("appid=").append(Uri.encode(appId));
    params.append("&").append("timestamp=").append(Uri.encode(timestamp));
    params.append("&").append("hashcode=").append(Uri.encode(hash.toUpperCase()));
    Log.d("AdRequester", "post Statistic advertise data param :" + params.toString());
    String result = null;
    try
    {
      String url = "http://ads.example/ifservice/adServlet.htm";
      result = readString(postFormData(context, url, params.toString()), "UTF-8");
    }
    catch (Exception e)
    {
      Log.e("AdRequester", "post Statistic ad fail:" + e.toString());
    }
    return result;
  }

  /**
   * POSTs body as application/x-www-form-urlencoded. A 200 response is buffered into a
   * ByteArrayInputStream so it stays readable after finally closes the client. It returns null on
   * other statuses, and an IOException is logged and also gives null.
   */
  private static InputStream postFormData(Context context, String url, String body)
  {
    HttpPost request = new HttpPost(url);
    InputStream result = null;
    StringEntity entity;
    AdHttpClient client = AdHttpClient.newInstance(context, "Android client");

    try
    {
      entity = new StringEntity(body);
      entity.setContentType("application/x-www-form-urlencoded");
      request.setEntity(entity);
      HttpResponse response = client.execute(request);
      int statusCode = response.getStatusLine().getStatusCode();
      if (statusCode == 200)
    	  result = new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
    }
    catch (IOException e)
    {
      Log.d("AdRequester", "Arg exception trying to execute request for " + url + " : " + e.getMessage());
      request.abort();
    }
    finally
    {
      if (client != null) 
    	client.close(); 
    }
    return result;
  }

  //MD5加密
  private static String md5(String text)
  {
    // Callers always pass a string that ends in a non-empty timestamp, so this check does not fire
    // from them.
    if ((text == null) || (text.length() == 0)) {
      throw new IllegalArgumentException("String to encript cannot be null or zero length");
    }
    StringBuffer hex = new StringBuffer();
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(text.getBytes());
      byte[] hashBytes = digest.digest();
      int i = 0;
      // Each byte becomes two hex digits. Masking with 0xFF turns a signed byte such as -1 into
      // 255 ("ff"), and values below 16 get a leading zero, so 0x0A gives "0a" rather than "a".
      // The 16 digest bytes yield 32 characters.
      while (true)
      {
        if (i >= hashBytes.length)
          break;
        if ((hashBytes[i] & 0xFF) < 16) {
          hex.append("0" + Integer.toHexString(hashBytes[i] & 0xFF));
        } else {
          hex.append(Integer.toHexString(hashBytes[i] & 0xFF));
        }
        i++;
      }
    }
    catch (NoSuchAlgorithmException e)
    {
      // If MD5 is unavailable the loop never runs, and the method returns an empty string.
      e.printStackTrace();
    }
    return hex.toString().toUpperCase();
  }

  /**
   * Reads the stream to its end in 1024-byte chunks and decodes all the bytes at once with
   * charsetName, so a multi-byte character split across chunks stays intact. It closes the input
   * afterwards and returns null for a null stream.
   */
  private static String readString(InputStream input, String charsetName) throws IOException {
	    if (input != null)
	    {
	      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	      byte[] buffer = new byte[1024];
	      while (true)
	      {
	        int read = input.read(buffer);
	        if (read == -1)
	          break;
	        bytes.write(buffer, 0, read);
	      }
	      String text = new String(bytes.toByteArray(), charsetName);
	      input.close();
	      bytes.close();
	      return text;
	    }
	    return null;
	  }
  
  /**
   * GETs url and returns a 200 body as UTF-8 text. It returns null for other statuses or an
   * IOException.
   */
  private static String httpGet(Context context, String url) {
	    HttpGet request = new HttpGet(url);
	    String result = null;
	    HttpResponse response = null;
	    AdHttpClient client = AdHttpClient.newInstance(context, "Android client");
	    try
	    {
	      response = client.execute(request);
	      int statusCode = response.getStatusLine().getStatusCode();
	      String statusText = "statusCode_" + statusCode;
	      Log.i("statusCode", statusText);
	      //请求200表明正常
	      if (statusCode == 200)
	      {
	    	  // The body is read completely here, before the finally block closes the client.
	    	  InputStream input = response.getEntity().getContent();
	    	  result = readString(input, "UTF-8");
	      }
	    }
	    catch (IOException e)
	    {
	      Log.d("AdRequester", "Arg exception trying to execute request for " + url + " : " + e.getMessage());
	      request.abort();
	    }
	    finally
	    {
	      if (client != null)
	    	  client.close();
	    }
	    return result;
	  }
  
  /**
   * Returns one AdInfo per element of "resultlist". The list is empty when the request fails. If
   * parsing fails part-way, the entries added before the failure are kept.
   */
  public static ArrayList fetchAdList(Context context, String appId, String columnId, String secretKey)
  {
    ArrayList adList = new ArrayList();
    String response = requestAdList(context, appId, columnId, secretKey);
    if (response != null)
    {
      String json = response.toString();
      Log.d("AdRequester", "ad json: " + json);
      if (json != null)
        try
        {
          JSONObject root = new JSONObject(json);
          JSONArray results = root.getJSONArray("resultlist");
          int count = results.length();
          for (int j = 0; j < count; j++)
          {
            AdInfo adInfo = AdInfo.parse(context, results.getJSONObject(j).toString());
            adList.add(adInfo);
          }
        }catch(Exception e){
        	Log.e("AdRequester", e.getMessage());
        }
    }
    return adList;
  }

  private static void copyStream(InputStream input, OutputStream output) throws IOException {
    byte[] buffer = new byte[4096];
    int bytesRead;
    while ((bytesRead = input.read(buffer)) != -1)
      output.write(buffer, 0, bytesRead);
  }

  //请求广告列表
  private static String requestAdList(Context context, String appId, String columnId, String secretKey)
  {
    String timestamp = "" + System.currentTimeMillis();
    String hash = md5(appId + secretKey + timestamp);
    StringBuilder query = new StringBuilder();
    // The query begins with "?" because it is appended directly to the servlet path in the httpGet
    // call below.
    query.append("?method=getAdList").append("&");
    query.append("imsi=").append(Uri.encode(AdView.subscriberId)).append("&");
    query.append("esn=").append(Uri.encode(AdView.deviceId)).append("&");
    query.append("category=").append("android").append("&");
    query.append("phone=").append(Uri.encode(AdView.deviceModel)).append("&");
    query.append("columnid=").append(Uri.encode(columnId)).append("&");
    query.append("appid=").append(Uri.encode(appId)).append("&");
    query.append("timestamp=").append(Uri.encode(timestamp)).append("&");
    // Unlike postStatistic, this does not upper-case the hash, but md5 already returns upper-case
    // hex, so both send the same form.
    query.append("hashcode=").append(Uri.encode(hash));
    Log.d("AdRequester", "request Advertise List URL:" + query.toString());
    String result = null;
    try
    {
      result = httpGet(context, "http://ads.example/ifservice/adServlet.htm" + query.toString());
    }
    catch (Exception e)
    {
      Log.e("AdRequester", "advertise List get fail:" + e.toString());
    }
    return result;
  }
}
