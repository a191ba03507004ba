/*
 * Holds the log tag and priority level that RequestLogInterceptor checks before logging requests.
 */
package com.mellerex.ad;

final class AdLogger
{
  String tag;
  int level;
}
