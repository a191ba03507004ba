/*
 * Home-screen widget showing data usage, balance and bill figures from default shared preferences,
 * plus Wi-Fi and APN toggle buttons. Most broadcasts it handles end by building one RemoteViews
 * and pushing it to every placed instance. The exceptions are widget disable, and connectivity
 * changes when no widget is placed. Button taps come back to this receiver as broadcasts whose
 * data URI carries the tapped view id. Widget enable and connectivity changes start WidgetService,
 * which fills the preferences and broadcasts back here to trigger the redraw.
 */
package com.ct.ct10000.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.ct.ct10000.R;
import com.ct.ct10000.activity.InitActivity;
import com.ct.ct10000.util.ApnDao;
import com.ct.ct10000.util.ApnDao.ApnInfo;

public class FlowWidget extends AppWidgetProvider {

	/**
	 * Static, so it is lost when the process dies; set on enable and disable and recomputed from
	 * the placed widget ids on connectivity changes.
	 */
	public static boolean widgetEnabled = false;
	/**
	 * Updating by component rather than by widget id gives every placed instance the same views.
	 */
	private static final ComponentName widgetComponent = new ComponentName("com.ct.ct10000",
			"com.ct.ct10000.widget.FlowWidget");
	/**
	 * Read by position: index 1 is the Wi-Fi button and index 2 the APN button, whose icons
	 * buildRemoteViews swaps; all four get a click intent.
	 */
	private static final int[] clickTargetIds = new int[] { R.id.action_balance, R.id.wifi, R.id.apn,
			R.id.action_switch_accounts };

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intent.getAction())) {
			// The flag is cleared before starting the service because WidgetService.onStart stops
			// itself while it is set.
			WidgetService.disabled = false;
			widgetEnabled = true;
			context.startService(new Intent(context, WidgetService.class));
		} else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
			// Only the flags change here; the service sees disabled on its next start, cancels its
			// alarm and stops.
			WidgetService.disabled = true;
			widgetEnabled = false;
			return;
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// a restarted process has lost the flag: the placed widgets say whether it is on
			widgetEnabled = AppWidgetManager.getInstance(context).getAppWidgetIds(widgetComponent).length > 0;
			if (!widgetEnabled)
				return;
			if (widgetEnabled) {
				context.startService(new Intent(context, WidgetService.class));
			}
		}
		// Taps carry this category and a URI like custom:<id>; the part after the scheme is parsed
		// back into the view id, and a missing or non-numeric URI gives 0, which matches no case,
		// so only the redraw runs.
		if (intent.hasCategory("com.ct.ct10000.category.ALTERNATIVE")) {
			int viewId = 0;
			Uri data = intent.getData();
			if (data != null) {
				try {
					viewId = Integer.parseInt(data.getSchemeSpecificPart());
				} catch (NumberFormatException e) {
					viewId = 0;
				}
			}
			switch (viewId) {
			case R.id.action_balance:
			case R.id.action_switch_accounts:
				Intent it = new Intent(context, InitActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				break;
			case R.id.apn:
				ApnDao dao = new ApnDao(context.getContentResolver());
				dao.togglePreferredApn();
				break;
			case R.id.wifi:
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// Enabling counts as on and disabling or unknown as off, so a tap while Wi-Fi is
				// still disabling switches it back on.
				int status = getWifiStatus(context);
				if (status == 1) {
					wifiManager.setWifiEnabled(false);
				} else if (status == 0) {
					wifiManager.setWifiEnabled(true);
				}
				break;
			}
		}

		// Also reached by WidgetService's explicit broadcast, which carries no action and so only
		// triggers this redraw.
		RemoteViews views = buildRemoteViews(context);
		AppWidgetManager.getInstance(context).updateAppWidget(widgetComponent, views);
	}

	/**
	 * Folds the four Wi-Fi states into two values: 1 for enabling or enabled, 0 otherwise.
	 */
	private static int getWifiStatus(Context context) {
		int status = 0;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		switch (wifiManager.getWifiState()) {
		case WifiManager.WIFI_STATE_ENABLING:
		case WifiManager.WIFI_STATE_ENABLED:
			status = 1;
			break;
		case WifiManager.WIFI_STATE_DISABLING:
		case WifiManager.WIFI_STATE_DISABLED:
			status = 0;
			break;
		case WifiManager.WIFI_STATE_UNKNOWN:
			status = 0;
			break;
		}
		return status;
	}

	private static RemoteViews buildRemoteViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

		int status = getWifiStatus(context);
		switch (status) {
		case 0:
			views.setImageViewResource(clickTargetIds[1], R.drawable.widget_button_wifi);
			break;
		case 1:
			views.setImageViewResource(clickTargetIds[1], R.drawable.widget_button_wifi_highlight);
			break;
		}

		ApnInfo currentApn = new ApnDao(context.getContentResolver()).getPreferredApn();
		// With no preferred APN, or a user naming neither ctwap nor ctnet, the layout's default
		// icon stays.
		if (currentApn != null && currentApn.user != null) {
			if (currentApn.user.toLowerCase().contains("ctwap")) {
				views.setImageViewResource(clickTargetIds[2], R.drawable.widget_button_apn_wap);
			} else if (currentApn.user.toLowerCase().contains("ctnet")) {
				views.setImageViewResource(clickTargetIds[2], R.drawable.widget_button_apn_net);
			}
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		String total = prefs.getString("total_key", "0");
		String used = prefs.getString("used_key", "0");
		String balance = prefs.getString("balance_key", "0");
		String telfee = prefs.getString("tel_fee_key", "0");
		int signal = 0;
		int percent = 0;
		// Example: total 500 and used 120 give percent 24 and signal ceil(1.2) = 2, lighting two
		// red bars. A non-numeric value leaves both at 0; total 0 with used above 0 gives
		// infinity, cast to the int maximum and clamped to 100 percent and 5 bars.
		try {
			float m = Float.parseFloat(total);
			float u = Float.parseFloat(used);
			percent = (int) (u * 100 / m);
			// usage shown as up to five bars, rounded up
			signal = (int) Math.ceil(u * 5 / m);
			if (signal > 5)
				signal = 5;
			if (percent > 100)
				percent = 100;
		} catch (Exception e) {
		}

		// Each bar starts plain; the switch reddens the first signal bars, or turns all five
		// yellow once used passes four fifths of total.
		views.setImageViewResource(R.id.signal0, R.drawable.widget_logo);
		views.setImageViewResource(R.id.signal1, R.drawable.widget_logo);
		views.setImageViewResource(R.id.signal2, R.drawable.widget_logo);
		views.setImageViewResource(R.id.signal3, R.drawable.widget_logo);
		views.setImageViewResource(R.id.signal4, R.drawable.widget_logo);
		switch (signal) {
		case 1:
			views.setImageViewResource(R.id.signal0, R.drawable.widget_logo_red);
			break;
		case 2:
			views.setImageViewResource(R.id.signal0, R.drawable.widget_logo_red);
			views.setImageViewResource(R.id.signal1, R.drawable.widget_logo_red);
			break;
		case 3:
			views.setImageViewResource(R.id.signal0, R.drawable.widget_logo_red);
			views.setImageViewResource(R.id.signal1, R.drawable.widget_logo_red);
			views.setImageViewResource(R.id.signal2, R.drawable.widget_logo_red);
			break;
		case 4:
			views.setImageViewResource(R.id.signal0, R.drawable.widget_logo_red);
			views.setImageViewResource(R.id.signal1, R.drawable.widget_logo_red);
			views.setImageViewResource(R.id.signal2, R.drawable.widget_logo_red);
			views.setImageViewResource(R.id.signal3, R.drawable.widget_logo_red);
			break;
		case 5:
			views.setImageViewResource(R.id.signal0, R.drawable.widget_logo_yellow);
			views.setImageViewResource(R.id.signal1, R.drawable.widget_logo_yellow);
			views.setImageViewResource(R.id.signal2, R.drawable.widget_logo_yellow);
			views.setImageViewResource(R.id.signal3, R.drawable.widget_logo_yellow);
			views.setImageViewResource(R.id.signal4, R.drawable.widget_logo_yellow);
			break;
		}
		views.setProgressBar(R.id.progress_wheel, 100, percent, false);
		views.setTextViewText(R.id.value_percent, "" + percent + "%");
		// Raw stored strings are shown, so these read 0MB/0MB and 0元 until WidgetService stores
		// values.
		views.setTextViewText(R.id.flow_bar, "" + used + "MB/" + total + "MB");

		views.setTextViewText(R.id.balance, "" + balance + "元");
		views.setTextViewText(R.id.bill, "" + telfee + "元");

		PendingIntent pendingIntent = createAlternativeClickIntent(context,
				clickTargetIds[0]);
		views.setOnClickPendingIntent(clickTargetIds[0], pendingIntent);

		pendingIntent = createAlternativeClickIntent(context, clickTargetIds[1]);
		views.setOnClickPendingIntent(clickTargetIds[1], pendingIntent);

		pendingIntent = createAlternativeClickIntent(context, clickTargetIds[2]);
		views.setOnClickPendingIntent(clickTargetIds[2], pendingIntent);

		pendingIntent = createAlternativeClickIntent(context, clickTargetIds[3]);
		views.setOnClickPendingIntent(clickTargetIds[3], pendingIntent);

		return views;
	}

	/**
	 * The view id in the URI makes each intent differ under Intent.filterEquals, so the four
	 * buttons get separate PendingIntents despite sharing request code 0; otherwise every tap
	 * would report one id.
	 */
	private static PendingIntent createAlternativeClickIntent(Context context, int viewId) {
		Intent intent = new Intent();
		intent.setClass(context, FlowWidget.class);
		intent.addCategory("com.ct.ct10000.category.ALTERNATIVE");
		intent.setData(Uri.parse("custom:" + viewId));
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		appWidgetManager.updateAppWidget(appWidgetIds, buildRemoteViews(context));
	}
}
