/*
 * Bytes uploaded in one month; GzipHttpPoster numbers months 1 to 12.
 */
package com.mellerex.stats.model;

public final class MonthlyUsage
{
	public int month;
	public long bytesSent;
}
