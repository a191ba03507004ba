/*
 * Formats a time stamp as yyyyMMdd HH:mm:ss with a new formatter for each call, because
 * SimpleDateFormat instances are not meant to be shared between threads.
 */
package com.mellerex.stats.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
	public static String format(Date date) {
		if (date == null) {
			return "";
		}

		return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(date);
	}
}
