package com.ct.ct10000.util;

import com.ct.ct10000.api.model.ListResult;

/**
 * 应用程序配置：设置文件及其键名、终端标识、登录标志、菜单缓存
 */
public final class AppConfig {

	// 设置文件名
	public static final String PREFS_NAME = "ct10000_prefs";
	// 皮肤（0、1）
	public static final String KEY_SKIN = "skin";
	// 会话（"0"或没有：游客）
	public static final String KEY_SESSION_KEY = "session_key";
	// 登录的号码
	public static final String KEY_PHONE = "phone";
	// 记住的登录号码
	public static final String KEY_LOGIN_PHONE = "login_phone";
	// 记住的密码
	public static final String KEY_PASSWORD = "password";
	// 记住的验证码
	public static final String KEY_VERITY = "verity";
	// 退出广播
	public static final String KEY_EXIT = "com.ct.ct10000.EXIT";

	// 终端型号（termcode）
	public static String deviceTag = DeviceInfo.getPhoneModel();
	// 软件列表按固定机型查询
	public static boolean useFixedModel;
	// 优惠菜单
	public static ListResult menuCache;
}
