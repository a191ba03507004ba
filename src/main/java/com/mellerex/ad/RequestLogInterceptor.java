/*
 * Logs each outgoing URI request through the client's AdLogger when one is set and its tag is
 * loggable at its level. AdHttpClient.formatRequest builds the text, and auth details are included
 * only under the extra check below.
 */
package com.mellerex.ad;

import android.os.SystemProperties;
import android.util.Log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class RequestLogInterceptor implements HttpRequestInterceptor
{
  private AdHttpClient client;

  RequestLogInterceptor(AdHttpClient client)
  {
    this(client, (byte) 0);
  }

  private RequestLogInterceptor(AdHttpClient client, byte unused)
  {
    this.client = client;
  }

  public final void process(HttpRequest request, HttpContext context)
  {
    // The logger is read from the client on every request, so a logger set or cleared later takes
    // effect at once.
    AdLogger logger = this.client.logger;
  
    // Requests that are not HttpUriRequest cannot be passed to formatRequest, so they go through
    // without being logged.
    if ((logger != null) && (Log.isLoggable(logger.tag, logger.level)) && ((request instanceof HttpUriRequest)))
    {
      // auth details are only logged on non-secure builds with the "-auth" tag enabled
      boolean logAuth = ("0".equals(SystemProperties.get("ro.secure"))) && (Log.isLoggable(logger.tag + "-auth", logger.level));
      Log.println(logger.level, logger.tag, AdHttpClient.formatRequest((HttpUriRequest)request, logAuth));
    }
  }
}
