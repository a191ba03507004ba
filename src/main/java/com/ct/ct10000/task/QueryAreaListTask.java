/*
 * Runs an area-list query off the UI thread while a cancelable progress dialog is shown.
 * onPreExecute shows the dialog, doInBackground passes the province and city to
 * ChmoApi.queryAreaList, and onPostExecute dismisses the dialog. A result with code "00" goes to
 * the callback, "07" shows the session-expired dialog, and any other code or a null result shows a
 * retry toast.
 */
package com.ct.ct10000.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.AreaListDto;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.view.DialogUtil;

/**
 * Queries the area list for a province and city name. params must be a String[] with at least two
 * entries, in that order.
 */
public final class QueryAreaListTask extends AsyncTask {

	private Activity activity;
	private CallBackResult callBack;
	private ProgressDialog progressDialog;

	public QueryAreaListTask(Activity activity, QueryAreaListTask.CallBackResult callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	protected final Object doInBackground(Object... params) {
		// The cast succeeds only when execute receives an actual String[]. Arguments listed
		// separately arrive as an Object[], and the cast then throws ClassCastException.
		String[] args = (String[]) params;
		String provinceName = args[0];
		String cityName = args[1];
		return ChmoApi.queryAreaList(this.activity, provinceName, cityName);
	}

	protected final void onPostExecute(Object object) {
		AreaListDto dto = (AreaListDto) object;
		super.onPostExecute(dto);
		// An exception while dismissing is only logged, so the result below is still handled.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dto != null) {
			if (dto.resultCode.equals("00")) {
				this.callBack.callBack(dto);
			} else if (dto.resultCode.equals("07")) {
				DialogUtil.showSessionExpired(this.activity);
			} else {
				Toast.makeText(this.activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this.activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
		}
	}

	protected final void onPreExecute() {
		try {
			progressDialog = ProgressDialog.show(activity, null, "数据加载中,请稍候...");
			progressDialog.setCancelable(true);
			// Cancelling the dialog calls cancel(true). AsyncTask then calls onCancelled instead
			// of onPostExecute, so neither the callback nor a toast follows.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					QueryAreaListTask.this.cancel(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static abstract interface CallBackResult {
		public abstract void callBack(BaseResult result);
	}
}
