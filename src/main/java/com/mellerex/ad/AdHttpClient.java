package com.mellerex.ad;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * HTTP client of the ad SDK: one connection, plain http only, the proxy taken from the system
 * properties. Requests are refused on threads that set forbidRequests, and logged as curl
 * commands when logger is set and its tag is loggable.
 */
final class AdHttpClient {

	static final ThreadLocal forbidRequests = new ThreadLocal();

	volatile AdLogger logger;

	private final CloseableHttpClient client;

	private AdHttpClient(String userAgent) {
		this.client = HttpClientBuilder.create()
				.setConnectionManager(new BasicHttpClientConnectionManager(
						RegistryBuilder.<ConnectionSocketFactory>create()
								.register("http", PlainConnectionSocketFactory.getSocketFactory())
								.build()))
				.useSystemProperties()
				.setUserAgent(userAgent)
				.addInterceptorFirst(new HttpGuardInterceptor())
				.addInterceptorLast(new RequestLogInterceptor(this))
				.build();
	}

	static AdHttpClient newInstance(Context context, String userAgent) {
		return new AdHttpClient(userAgent);
	}

	HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	void close() {
		try {
			client.close();
		} catch (IOException e) {
		}
	}

	/**
	 * The request as a curl command line. Authorization and Cookie headers are left out unless
	 * logAuth is set; a body is shown only when it can be read again.
	 */
	static String formatRequest(HttpUriRequest request, boolean logAuth) {
		StringBuilder sb = new StringBuilder("curl ");
		for (Header header : request.getAllHeaders()) {
			if (!logAuth && (header.getName().equals("Authorization") || header.getName().equals("Cookie"))) {
				continue;
			}
			sb.append("--header \"").append(header.toString().trim()).append("\" ");
		}
		sb.append("-X ").append(request.getMethod()).append(' ');
		if (request instanceof HttpEntityEnclosingRequest) {
			HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
			if (entity != null && entity.isRepeatable()) {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					entity.writeTo(out);
					sb.append("--data-ascii \"").append(out.toString()).append("\" ");
				} catch (IOException e) {
				}
			}
		}
		sb.append('"').append(request.getURI()).append('"');
		return sb.toString();
	}
}
