package com.ct.ct10000.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.Md5Util;
import com.ct.ct10000.util.SignUtil;
import com.ct.ct10000.view.DialogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads one API response in the background. If a cache file already exists for the same arguments
 * and stored phone value, it is read instead of sending a request. Nothing in this class writes
 * that file.
 */
public final class LoadingDataTask extends AsyncTask {

	private Activity activity;
	private HashMap extraParams;
	private CallBackResult callBack;
	private ProgressDialog progressDialog;
	private File cacheFile;

	public LoadingDataTask(Activity activity, HashMap<String, String> extraParams, LoadingDataTask.CallBackResult callBack) {
		this.activity = activity;
		this.extraParams = extraParams;
		this.callBack = callBack;
	}

	/**
	 * params are Strings. With three arguments the first two name the cache file; with any
	 * other count only the first does. A missing phone value is treated as an empty string.
	 */
	protected final Object doInBackground(Object... params) {
		String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
		BaseResult result;

		SharedPreferences loginPreferences = activity.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
		String phoneString = loginPreferences.getString(AppConfig.KEY_PHONE, "");

		// The cached response is named after the MD5 of the request arguments and the stored phone value
		if (args.length == 3) {
			this.cacheFile = new File(activity.getCacheDir(), Md5Util.md5(args[0] + args[1] + phoneString));
		} else {
			this.cacheFile = new File(activity.getCacheDir(), Md5Util.md5(args[0] + phoneString));
		}
		// A cache hit skips the timestamp and signature, so the cached result is returned as
		// stored.
		if ((this.cacheFile != null) && (this.cacheFile.exists())) {
			result = ChmoApi.loadCachedResponse(this.cacheFile);
		} else {
			HashMap<String, String> baseParams = new HashMap<String, String>();
			baseParams.put("method", args[0]);
			// The same timestamp is sent as a parameter and starts the signed string, so both must
			// come from this one value.
			String timestamp = String.valueOf(System.currentTimeMillis());
			baseParams.put("timestamp", timestamp);
			// The signed string is the timestamp, then menutype (only with exactly two arguments),
			// then each extra value in map iteration order; keys are not included. For example,
			// timestamp "1000", menutype "A" and one extra value "5" sign "1000A5".
			StringBuilder signBuilder = new StringBuilder(timestamp);
			if ((args.length == 2) && (args[1] != null)) {
				baseParams.put("menutype", args[1]);
				signBuilder.append(args[1]);
			}

			// An extra with the key method, timestamp or menutype replaces the base value set
			// above.
			if ((this.extraParams != null) && (!this.extraParams.isEmpty())) {
				for (Object obj : this.extraParams.entrySet()) {
					baseParams.put(((Map.Entry<String, String>) obj).getKey(), ((Map.Entry<String, String>) obj).getValue());
					signBuilder.append(((Map.Entry<String, String>) obj).getValue());
				}
			}
			// sig is put last, so it is never part of its own signed string and replaces any extra
			// named sig.
			baseParams.put("sig", SignUtil.getSignature(this.activity, signBuilder.toString()));
			result = ChmoApi.sendRequest(this.activity, baseParams);
		}

		return result;
	}

	/**
	 * The dialog is dismissed before the result is handled, and a failed dismiss is only printed.
	 * Code "00" reaches the callback, "07" shows the session-expired dialog, and null or any other
	 * code shows the same toast.
	 */
	protected final void onPostExecute(Object object) {
		BaseResult result = (BaseResult) object;
		super.onPostExecute(result);
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null) {
			if (result.resultCode.equals("00")) {
				this.callBack.callBack(result);
			} else if (result.resultCode.equals("07")) {
				DialogUtil.showSessionExpired(this.activity);
			} else {
				Toast.makeText(this.activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this.activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Cancelling the dialog cancels the task with interruption, so onPostExecute and the callback
	 * do not run.
	 */
	protected final void onPreExecute() {
		try {
			progressDialog = ProgressDialog.show(this.activity, null, "数据加载中,请稍候...");
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					LoadingDataTask.this.cancel(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on the UI thread, only with results whose code is "00".
	 */
	public static abstract interface CallBackResult {
		public abstract void callBack(BaseResult result);
	}
}
