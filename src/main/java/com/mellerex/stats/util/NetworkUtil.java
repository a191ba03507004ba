/*
 * Reads the app's own version name and the state of the active network from system services,
 * falling back to "" or false when the package or the active network is missing.
 */
package com.mellerex.stats.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil
{
	public static String getAppVersion(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	public static boolean isNetworkAvailable(Context context)
	{
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** "wifi" or "mobile", or "" without a network. */
	public static String getNetworkType(Context context)
	{
		NetworkInfo info = activeNetwork(context);
		// Any type other than wifi, ethernet for example, is reported as "mobile".
		return info == null ? "" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	private static NetworkInfo activeNetwork(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like having no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
