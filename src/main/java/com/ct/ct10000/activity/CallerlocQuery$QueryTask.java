/*
 * Runs one number lookup as an AsyncTask. A progress dialog opens before the background call and
 * the number is kept in a field. The UI-thread callback then dismisses the dialog and shows either
 * the location or a no-data message.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.LocationResult;
import com.ct.ct10000.view.MessageBox;

/**
 * Sends bardian.queryNumArea for one number. queryNumArea returns null for any failed answer, so
 * a failure and an unknown number show the same message.
 */
final class CallerlocQuery$QueryTask extends AsyncTask<String, Void, LocationResult> {
    private CallerlocQuery activity;
    private ProgressDialog progressDialog;
    private String number;

    CallerlocQuery$QueryTask(CallerlocQuery activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, null, "数据加载中，请稍后...");
    }

    @Override
    protected LocationResult doInBackground(String... params) {
        // Kept in a field because onPostExecute only receives the result and still needs the
        // number for its message.
        number = params[0];
        return ChmoApi.queryNumArea(activity, number);
    }

    @Override
    protected void onPostExecute(LocationResult result) {
        progressDialog.dismiss();
        // A result with an empty city counts as no data, the same as null.
        if (result == null || TextUtils.isEmpty(result.city)) {
            MessageBox.show(activity, "抱歉，您所查询的号码" + number + "无对应归属地数据");
        } else {
            MessageBox.show(activity, "您所查询的号码" + number + "归属地为" + result.province + result.city + "，区号" + result.areaCode);
        }
    }
}
