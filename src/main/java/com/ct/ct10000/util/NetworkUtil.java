/*
 * Answers connectivity questions from ConnectivityManager's active network, treating no active
 * network as false.
 */
package com.ct.ct10000.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class NetworkUtil {

	// 有可用的网络
	public static boolean hasConnection(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Available only means a connection is possible; isConnected, used by hasActiveConnection,
		// also requires the link to be established.
		return info != null && info.isAvailable();
	}

	// 当前网络已连接
	public static boolean hasActiveConnection(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
