/*
 * Performs one-shot HTTP requests, each with its own client that is closed in a finally block. One
 * is a GET that decodes the body into a Bitmap, the other a form-encoded UTF-8 POST whose body is
 * returned as text. Failures show up in the return value and are not thrown.
 */
package com.ct.ct10000.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.ct.ct10000.net.AndroidHttpClient;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {
	private static final String logTag = HttpUtil.class.getSimpleName();

	public static Bitmap downloadBitmap(Context context, String url) {
		AndroidHttpClient client = AndroidHttpClient.newInstance(context,
				logTag);
		HttpResponse response;
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			HttpGet request = new HttpGet(url);
			response = client.execute(request);
			// Only a 200 response is decoded. Any other status or an exception leaves the result
			// null, and null also comes back when the body is not a decodable image.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
			closeClient(client);
		}
		return bitmap;
	}

	public static String httpPost(Context context, String uri,
			HashMap parameters) {
		AndroidHttpClient client = AndroidHttpClient.newInstance(context,
				HttpUtil.class.getSimpleName());
		HttpPost post = null;
		String response = null;
		InputStream in = null;
		try {
			post = new HttpPost(uri);
			post.setHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			List params = new ArrayList();
			// Every key and value must be a String. Any other type makes the cast throw, which is
			// caught below and turned into the -2 error reply.
			for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
				Entry entry = (Entry) it.next();
				params.add(new BasicNameValuePair((String) entry.getKey(),
						(String) entry.getValue()));
			}
			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			post.setEntity(entity);
			Log.d(logTag, "request-url==" + uri + params.toString());
			HttpResponse postResponse = client.execute(post);
			if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = postResponse.getEntity();
				in = resEntity.getContent();

				response = readStream(in, "UTF-8");
			}
		} catch (Exception e) {
			// Aborting releases the request's connection before the client is closed. Network I/O
			// failures map to error code -1 and every other exception to -2, both returned as JSON
			// text.
			if (post != null) {
				post.abort();
			}
			e.printStackTrace();
			if (e instanceof IOException) {
				response = "{\"errorcode\":\"-1\",\"msg\":\"网络繁忙，请重试!\"}";
			} else {
				response = "{\"errorcode\":\"-2\",\"msg\":\"数据传输异常，请重试!\"}";
			}
		} finally {
			closeQuietly(in);
			closeClient(client);
		}

		// A non-200 status, an empty body or a failed read all leave this empty, so they also
		// become the -2 reply; callers never receive null or an empty string.
		if (TextUtils.isEmpty(response)) {
			response = "{\"errorcode\":\"-2\",\"msg\":\"数据传输异常，请重试!\"}";
		}

		Log.d(logTag, "result==" + response);
		return response;
	}

	public static String readStream(InputStream in, final String encode) {
		final StringBuilder buffer = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, encode), 8192);
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line gets a trailing newline, so a body of a\r\nb becomes a\nb\n.
				buffer.append(line + "\n");
			}
		} catch (IOException e) {
			// A read error discards the partial text, so the caller gets an empty string rather
			// than a truncated body.
			buffer.delete(0, buffer.length());
		} finally {
			closeQuietly(in);
		}

		return buffer.toString();
	}
	
	private static void closeClient(AndroidHttpClient client) {
		if (null != client) {
			client.close();
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
