/*
 * Reads the per-uid counts of bytes sent and received through android.net.TrafficStats. The class
 * and methods are looked up once by reflection in the static block and then called through the
 * stored Method objects. Any lookup or call failure makes a read return 0.
 */
package com.mellerex.stats.util;

import android.util.Log;

import java.lang.reflect.Method;

public final class TrafficStatsUtil {
	private static Class trafficStatsClass;
	private static Method getTxBytesMethod;
	private static Method getRxBytesMethod;

	// TrafficStats is looked up by reflection so a missing class does not break loading
	static {
		try {
			trafficStatsClass = Class.forName("android.net.TrafficStats");
			getTxBytesMethod = trafficStatsClass.getMethod("getUidTxBytes", new Class[]{Integer.TYPE});
			getRxBytesMethod = trafficStatsClass.getMethod("getUidRxBytes", new Class[]{Integer.TYPE});
		} catch (Exception e) {
			Log.i("Constants", "android.net.TrafficStats or Method not found ! error:" + e.getMessage());
		}
	}

	public static final long getTxBytes(int uid) {
		long txBytes = 0;
		if (trafficStatsClass != null) {
			try {
				// The target methods are static, so the receiver passed to invoke is ignored. A
				// method that was not found is null here, and the resulting exception is caught,
				// leaving 0.
				txBytes = ((Long) getTxBytesMethod.invoke(trafficStatsClass, uid)).longValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return txBytes;
	}

	public static final long getRxBytes(int uid) {
		long rxBytes = 0;
		if (trafficStatsClass != null) {
			try {
				rxBytes = ((Long) getRxBytesMethod.invoke(trafficStatsClass, uid)).longValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rxBytes;
	}
}
