/*
 * Static readers of device identifiers through TelephonyManager and Build, each mapping a null
 * platform value to an empty string.
 */
package com.ct.ct10000.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 终端信息：IMSI、ESN、机型。请求参数不能为null，取不到时为""
 */
public final class DeviceInfo {

	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId needs the phone-state permission and returns null when no subscriber is
		// available, which becomes "".
		String imsi = tm.getSubscriberId();
		return imsi == null ? "" : imsi;
	}

	public static String getEsn(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String esn = tm.getDeviceId();
		return esn == null ? "" : esn;
	}

	// 签名中的终端信息（IMSI）
	public static String getDeviceInfo(Context context) {
		// Same value as getImsi, so signatures and requests carry one IMSI.
		return getImsi(context);
	}

	public static String getPhoneModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}
}
