/*
 * Runs on the pool once for each StatAgent.start call. It loads or creates the stored device
 * record that every request is built from, brings it in line with the current subscriber id and
 * app version, and then, if online, uploads everything saved locally in one batch. It takes the
 * server's report policy and flow limit from the reply. Request building reads
 * StatAgent.sessionInfo, so that field is filled before any upload here.
 */
package com.mellerex.stat;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.mellerex.stats.db.ReportDatabase;
import com.mellerex.stats.model.DeviceInfo;
import com.mellerex.stats.upload.GzipHttpPoster;
import com.mellerex.stats.util.JsonUtil;
import com.mellerex.stats.util.NetworkUtil;
import com.mellerex.stats.util.RequestBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class InitTask implements Runnable {

	private final Context context;
	private final int policy;
	private final int reportType;
	private final short appId;
	
	InitTask(Context context) {
		this.context = context;
		this.appId = 13;
		this.reportType = 0;
		this.policy = 0;
	}

	@Override
	public final void run() {
		try {
			StatAgent.version = NetworkUtil.getAppVersion(context);
			// Gives null when no record is stored yet, which leads into the first-run branch
			// below.
			StatAgent.sessionInfo = ReportDatabase.getInstance(context).loadDeviceInfo();

			if (StatAgent.sessionInfo == null) {
				StatAgent.sessionInfo = new DeviceInfo();
				StatAgent.sessionInfo.appId = appId;
				StatAgent.sessionInfo.imsi = StatAgent.imsi;
				StatAgent.sessionInfo.imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				// An empty string keeps the field meaningful in the request, where encode would
				// otherwise send null as the text "null".
				if (StatAgent.sessionInfo.imei == null) {
					StatAgent.sessionInfo.imei = "";
				}

				String model = Build.MODEL;
				// The emulator reports "sdk" as its model
				if ("sdk".equals(model)) {
					model = "XT800";
				}

				StatAgent.sessionInfo.model = model == null ? "" : model;
				StatAgent.sessionInfo.osVersion = "android" + Build.VERSION.RELEASE;
				StatAgent.sessionInfo.version = StatAgent.version;
				
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				// Stored as height*width; for example, a display 800 high and 480 wide gives
				// "800*480".
				StatAgent.sessionInfo.pixel = wm.getDefaultDisplay().getHeight() + "*" + wm.getDefaultDisplay().getWidth();
				// 2048 * 1024 = 2,097,152, the default until a successful reply with a positive
				// flowLimit replaces it below.
				StatAgent.sessionInfo.flowLimit = 2048L * 1024L;
				
				if (reportType == 1) {
					if (policy > 0) {
						StatAgent.sessionInfo.policy = policy;
					} else {
						StatAgent.sessionInfo.policy = StatAgent.defaultPolicy;
					}
					StatAgent.sessionInfo.updateTime = System.currentTimeMillis();
				}
				ReportDatabase.getInstance(context).saveDeviceInfo(StatAgent.sessionInfo);
			} else {
				if (!StatAgent.imsi.equals(StatAgent.sessionInfo.imsi) || !StatAgent.version.equals(StatAgent.sessionInfo.version)) {
					// SIM or app version changed: store the new values and drop the old data
					try {
						StatAgent.sessionInfo.imsi = StatAgent.imsi;
						StatAgent.sessionInfo.version = StatAgent.version;
						ReportDatabase.getInstance(StatAgent.context).updateDeviceInfo(StatAgent.sessionInfo);
					} catch(Exception e) {
					}

					ReportDatabase.getInstance(context).clearAll();
				} else {
					if (StatAgent.sessionInfo.policy > 0) {
						// State 1 records that a positive policy was already stored. Below, it
						// makes a reply without reportPolicy fall back to defaultPolicy instead of
						// 0.
						StatAgent.state = 1;
					}
				}
			}
			if (NetworkUtil.isNetworkAvailable(StatAgent.context)) {
				ReportDatabase db = ReportDatabase.getInstance(StatAgent.context);
				List configEntries = db.loadConfigEntries();
	            List events = db.loadEvents();
	            List bases = db.loadTrafficRecords();

	            // A request is sent only when at least one of the three lists has entries.
	            // RequestBuilder turns null or empty lists into empty arrays.
	            if ((configEntries != null && configEntries.size() > 0) || (events != null && events.size() > 0) || (bases != null && bases.size() > 0)) {
	        		String data = RequestBuilder.buildReportRequest(bases, configEntries, events);
					String resp = GzipHttpPoster.postCompressed(StatAgent.context, "http://stat.example/statisGether/androidGzipGether.html", data);
					if (JsonUtil.isSuccessResponse(resp)) {
						// Stored data is cleared only after a success reply; on failure it stays
						// in the database for a later run.
						db.clearUploaded();
						
						int flowLimit = 0;
						long reportPolicy = 0;
						try {
							// A reply that fails to parse leaves both values at 0, and optLong and
							// optInt also give 0 for missing keys.
							JSONObject json = new JSONObject(resp);
							reportPolicy = json.optLong("reportPolicy");
							flowLimit = json.optInt("flowLimit");
						} catch(JSONException e) {
						}
						// flowLimit is given in megabytes
						if (flowLimit > 0) {
							// The long literals make the multiplication run in long, so it cannot
							// overflow int. For example, a reply of 5 gives 5 * 1024 * 1024 =
							// 5,242,880.
							StatAgent.sessionInfo.flowLimit = flowLimit * 1024L * 1024L;
						}
						// Example: the stored policy was positive at start, so state is 1. If the
						// reply omits reportPolicy, the 0 becomes defaultPolicy, 86400.
						if (reportPolicy == 0 && StatAgent.state == 1)
							reportPolicy = StatAgent.defaultPolicy;
						
						StatAgent.sessionInfo.policy = reportPolicy;
						StatAgent.sessionInfo.updateTime = System.currentTimeMillis();
						ReportDatabase.getInstance(StatAgent.context).updateDeviceInfo(StatAgent.sessionInfo);
					}
	            }
	            configEntries.clear();
	            events.clear();
	            bases.clear();
			}
		} catch(Exception e) {
		}
	}
}
