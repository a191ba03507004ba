/*
 * Whole-string match, so "12345678901" passes, while twelve digits, spaces or null fail.
 */
package com.ct.ct10000.util;

import java.util.regex.Pattern;

/**
 * 手机号码格式：以1开头的11位数字
 */
public final class PhoneNumberValidator {

	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	public static boolean isPhoneNumber(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}
}
