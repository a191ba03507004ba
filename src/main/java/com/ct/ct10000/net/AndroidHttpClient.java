/*
 * Thin wrapper over an Apache HttpClient built per instance. The constructor registers a
 * plain-socket factory for the "http" scheme only, in a single-connection manager, takes proxy and
 * other settings from system properties, and sets the user agent when one is given. execute passes
 * requests straight through, and close releases the client, logging an IOException instead of
 * throwing it.
 */
package com.ct.ct10000.net;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * HTTP客户端：一次请求一个实例，用完调用close()关闭。只支持http，使用系统的代理设置
 */
public final class AndroidHttpClient {

	private final CloseableHttpClient client;

	private AndroidHttpClient(String userAgent) {
		// BasicHttpClientConnectionManager holds one connection at a time, so an instance serves
		// requests one after another, not concurrently.
		HttpClientBuilder builder = HttpClientBuilder.create()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.useSystemProperties();
		// Null keeps the HttpClient default user agent.
		if (userAgent != null) {
			builder.setUserAgent(userAgent);
		}
		client = builder.build();
	}

	public static AndroidHttpClient newInstance(Context context) {
		return newInstance(context, null);
	}

	public static AndroidHttpClient newInstance(Context context, String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
