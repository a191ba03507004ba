/*
 * Rejects an outgoing HTTP request by throwing when AdHttpClient.forbidRequests yields Boolean
 * true. Null or false lets the request proceed.
 */
package com.mellerex.ad;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class HttpGuardInterceptor
  implements HttpRequestInterceptor
{
  public final void process(HttpRequest request, HttpContext context)
  {
    if ((AdHttpClient.forbidRequests.get() != null) && (((Boolean)AdHttpClient.forbidRequests.get()).booleanValue())) {
      throw new RuntimeException("This thread forbids HTTP requests");
    }
  }
}
