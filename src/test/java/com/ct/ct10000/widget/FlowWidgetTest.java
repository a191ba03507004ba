/*
 * Drives the home-screen widget under Robolectric: broadcasts are delivered by calling
 * FlowWidget.onReceive or sendBroadcast, services the widget starts are recorded by the shadow
 * application and then run by hand, and the widget is rebuilt through the shadow AppWidgetManager
 * to read what it shows. Default SharedPreferences carry values between the service and the
 * provider (session key, totals, fee), and tests set the static fields FlowWidget.widgetEnabled,
 * WidgetService.disabled and lastUpdateTime directly. Carriers stands in for the telephony APN
 * provider so the APN toggle can be observed.
 */
package com.ct.ct10000.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct.ct10000.AppTestBase;
import com.ct.ct10000.R;
import com.ct.ct10000.activity.InitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home-screen widget: FlowWidget and WidgetService driven by the broadcasts the system sends. */
public class FlowWidgetTest extends AppTestBase {

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/**
	 * The Robolectric test context is the Application, whose shadow records started services,
	 * activities and broadcasts.
	 */
	static Application app() {
		return (Application) context();
	}

	/** Enables the widget and runs the service it starts, up to the update broadcast it sends FlowWidget. */
	static void enableAndRefresh() throws Exception {
		new FlowWidget().onReceive(context(), new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals(WidgetService.class.getName(), start.getComponent().getClassName());
		// Earlier broadcasts are cleared so that the wait below sees only the update this service
		// run sends.
		shadowOf(app()).clearBroadcastIntents();
		// create and startCommand run the service; its fetch finishes in the background, hence the
		// wait for a broadcast addressed to FlowWidget.
		Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> i.getComponent() != null
				&& i.getComponent().getClassName().equals(FlowWidget.class.getName())));
	}

	/** The widget as FlowWidget draws it from the stored values. */
	static View shown() {
		AppWidgetManager manager = AppWidgetManager.getInstance(context());
		// Each call places a new widget instance; onUpdate is called explicitly so the views
		// reflect the current preferences.
		int id = shadowOf(manager).createWidget(FlowWidget.class, R.layout.widget);
		shadowOf(manager).getAppWidgetProviderFor(id).onUpdate(context(), manager, new int[] { id });
		return shadowOf(manager).getViewFor(id);
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	static int image(View widget, int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, compared with
		// R.drawable values.
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Clicks a view of the widget; its click intent goes to FlowWidget as a broadcast. */
	static void click(int id) {
		shown().findViewById(id).performClick();
		// The click's broadcast is posted to the main looper; idle delivers it before the caller
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void enabledWidgetLogsInFetchesAndShowsUsage() throws Exception {
		// With no stored session key the refresh has to log in first.
		prefs().edit().clear().commit();
		enableAndRefresh();
		assertFalse(prefs().getString("session_key", "").isEmpty());
		View widget = shown();
		// 120 of 300 MB is 40%, shown both as text and as the progress wheel's value.
		assertEquals("40%", text(widget, R.id.value_percent));
		assertEquals(40, ((ProgressBar) widget.findViewById(R.id.progress_wheel)).getProgress());
		assertEquals("120MB/300MB", text(widget, R.id.flow_bar));
		assertEquals("123.40元", text(widget, R.id.balance));
		assertEquals("86.50元", text(widget, R.id.bill));
		assertEquals(R.drawable.widget_logo_red, image(widget, R.id.signal1));
		assertEquals(R.drawable.widget_logo, image(widget, R.id.signal2));
	}

	@Test
	public void serviceRefreshesEveryTenMinutesWhileScreenIsOn() throws Exception {
		enableAndRefresh();
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		// 600000 ms is ten minutes; SCREEN_OFF cancels the repeating alarm and SCREEN_ON sets it
		// again, each delivered by idling the main looper.
		assertEquals(600000L, shadowOf(alarms).getNextScheduledAlarm().interval);
		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(600000L, shadowOf(alarms).getNextScheduledAlarm().interval);
	}

	@Test
	public void expiredSessionLogsInAgain() throws Exception {
		// A stale key must be replaced by a new login before the fee (86.50) can be fetched and
		// stored.
		prefs().edit().clear().putString("session_key", "stale").commit();
		enableAndRefresh();
		assertFalse("stale".equals(prefs().getString("session_key", "stale")));
		assertEquals("86.50", prefs().getString("tel_fee_key", null));
	}

	@Test
	public void connectivityChangeAfterRestartRefreshesOnlyPlacedWidgets() {
		// Clearing the flag acts like a restarted process; with no widget placed, a connectivity
		// change starts nothing.
		FlowWidget.widgetEnabled = false;
		new FlowWidget().onReceive(context(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertNull(shadowOf(app()).getNextStartedService());
		shown(); // the widget's ENABLED starts the service
		// The flag is cleared again after placing the widget, so only the placed widget can cause
		// the start checked below.
		FlowWidget.widgetEnabled = false;
		// Drops the service start caused by ENABLED so the next check sees only the connectivity
		// one.
		shadowOf(app()).clearStartedServices();
		new FlowWidget().onReceive(context(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(WidgetService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void usageOverEightyPercentShowsFiveYellowLevels() {
		// 250 of 300 is 83.3%, shown as 83%; above 80% the levels turn yellow, checked at the
		// first and last of the five.
		prefs().edit().putString("total_key", "300").putString("used_key", "250").commit();
		View widget = shown();
		assertEquals("83%", text(widget, R.id.value_percent));
		assertEquals(R.drawable.widget_logo_yellow, image(widget, R.id.signal0));
		assertEquals(R.drawable.widget_logo_yellow, image(widget, R.id.signal4));
	}

	@Test
	public void noConnectionFetchesNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Resets static state left by other tests so that only the missing network stops the
		// fetch.
		WidgetService.disabled = false;
		WidgetService.lastUpdateTime = 0;
		Robolectric.buildService(WidgetService.class).create().startCommand(0, 1);
		// Nothing is expected to happen, so there is no event to wait for; a fixed pause gives
		// background work time to show up.
		Thread.sleep(300);
		assertEquals(0, WidgetService.lastUpdateTime);
		assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void balanceAndSwitchAccountsOpenTheApp() {
		for (int id : new int[] { R.id.action_balance, R.id.action_switch_accounts }) {
			click(id);
			// getNextStartedActivity consumes one recorded start, so each click is checked on its
			// own.
			Intent open = shadowOf(app()).getNextStartedActivity();
			assertEquals(InitActivity.class.getName(), open.getComponent().getClassName());
		}
	}

	@Test
	public void wifiIconTogglesWifi() {
		WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
		// Starting from off, the first click turns Wi-Fi on and highlights the icon, the second
		// turns it off.
		wifi.setWifiEnabled(false);
		click(R.id.wifi);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.widget_button_wifi_highlight, image(shown(), R.id.wifi));
		click(R.id.wifi);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void apnIconTogglesCtwapAndCtnet() {
		Robolectric.setupContentProvider(Carriers.class, "telephony");
		Carriers.preferred = "ctwap";
		assertEquals(R.drawable.widget_button_apn_wap, image(shown(), R.id.apn));
		click(R.id.apn);
		assertEquals("ctnet", Carriers.preferred);
		assertEquals(R.drawable.widget_button_apn_net, image(shown(), R.id.apn));
		click(R.id.apn);
		assertEquals("ctwap", Carriers.preferred);
	}

	/** content://telephony/carriers with a ctwap (id 1) and a ctnet (id 2) APN and the preferred one. */
	public static class Carriers extends ContentProvider {
		/**
		 * Static so the test can set and read it while Robolectric owns the provider instance.
		 */
		static String preferred;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// One row in the requested columns: for a preferapn path the preferred name, otherwise
			// 2 when the first argument contains "ctnet" and 1 for anything else.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { uri.getPath().endsWith("preferapn") ? preferred
					: args[0].contains("ctnet") ? 2 : 1 });
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// apn_id 2 selects ctnet and any other id ctwap; 1 reports one row updated.
			preferred = values.getAsLong("apn_id") == 2 ? "ctnet" : "ctwap";
			return 1;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}
}
