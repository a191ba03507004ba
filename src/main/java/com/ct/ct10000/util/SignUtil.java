/*
 * Builds request signatures as upper-case MD5 hashes of a fixed concatenation, and formats amounts
 * in fen as yuan text.
 */
package com.ct.ct10000.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.DecimalFormat;

public final class SignUtil {
	private static DecimalFormat decimalFormat = new DecimalFormat("####0.00");

	public static String getSignature(Context context, String timestamp) {
		// The hash covers this exact string, so the order must hold: prefix, device info,
		// platform, device tag, session key, timestamp, fixed fields, salt.
		StringBuilder builder = new StringBuilder("acmesoft");

		builder.append(DeviceInfo.getDeviceInfo(context)).append(
				"android").append(AppConfig.deviceTag);

		SharedPreferences sharedPreferences = context
				.getSharedPreferences(AppConfig.PREFS_NAME,
						Context.MODE_PRIVATE);
		String sessionKey = sharedPreferences.getString(
				AppConfig.KEY_SESSION_KEY, null);
		// With no stored session key, "0" takes its place and the layout stays the same.
		if (!TextUtils.isEmpty(sessionKey)) {
			builder.append(sessionKey);
		} else {
			builder.append("0");
		}

		builder.append(timestamp).append("3")
				.append("1.0").append("1")
				.append("SIGN_SALT_PLACEHOLDER");

		return Md5Util.md5(builder.toString()).toUpperCase();
	}

	public static String getSignatureWithSessionKey(Context context,
			String timestamp, String sessionKey) {
		StringBuilder builder = new StringBuilder("acmesoft");

		builder.append(DeviceInfo.getDeviceInfo(context)).append(
				"android").append(AppConfig.deviceTag);

		// The given key is appended as is, with no "0" fallback for an empty value.
		builder.append(sessionKey);

		builder.append(timestamp).append("3")
				.append("1.0").append("1")
				.append("SIGN_SALT_PLACEHOLDER");

		return Md5Util.md5(builder.toString()).toUpperCase();
	}

	public static String fenToYuan(String fen) {
		// "0" is returned unchanged. Other input is parsed and divided by 100, so "1234" gives
		// "12.34" and "5" gives "0.05"; unparsable text counts as 0 and gives "0.00".
		if ("0".equals(fen)) {
			return fen;
		} else {
			int amount = 0;
			try {
				amount = Integer.parseInt(fen);
			} catch (Exception e) {
			}
			double yuan = amount / 100.0;
			return decimalFormat.format(yuan);
		}
	}

	public static void finishActivity(Activity activity) {
		activity.finish();
	}
}
