/*
 * Submits a card recharge. onPreExecute shows a wait dialog, and doInBackground builds the signed
 * pay.payByCard parameter map from the card number and password and posts it with
 * ChmoApi.sendRequest. onPostExecute dismisses the dialog and picks one of three outcomes by the
 * result's type and codes.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.PwdResult;
import com.ct.ct10000.util.SignUtil;
import com.ct.ct10000.view.DialogUtil;

import java.util.HashMap;

/**
 * Sends pay.payByCard off the UI thread. The server's message is shown whatever its status; status
 * "1" (credited) closes the screen, "07" leads to the login.
 */
final class PayByCardActivity$PayTask extends AsyncTask<String, Void, BaseResult> {
    private PayByCardActivity activity;
    private ProgressDialog progressDialog;

    PayByCardActivity$PayTask(PayByCardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, null, "请稍候...");
    }

    @Override
    protected BaseResult doInBackground(String... params) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("method", "pay.payByCard");
        paramsMap.put("cardNo", params[0]);
        paramsMap.put("cardPwd", params[1]);
        // signed as ChangePwdTask signs: the timestamp followed by the values, no separators
        String time = System.currentTimeMillis() + "";
        // The same time string goes into the map and into the signed text; with card "123" and
        // password "456", the signed text is that time followed by "123456".
        paramsMap.put("timestamp", time);
        paramsMap.put("sig", SignUtil.getSignature(activity, time + params[0] + params[1]));
        return ChmoApi.sendRequest(activity, paramsMap);
    }

    @Override
    protected void onPostExecute(BaseResult result) {
        progressDialog.dismiss();
        // Only a PwdResult carries message and status; any other result, null included, falls
        // through to the resultCode check or the busy toast.
        if (result instanceof PwdResult) {
            PwdResult payResult = (PwdResult) result;
            Toast.makeText(activity, payResult.message, Toast.LENGTH_LONG).show();
            if ("1".equals(payResult.status)) {
                activity.finish();
            }
        } else if (result != null && "07".equals(result.resultCode)) {
            DialogUtil.showSessionExpired(activity);
        } else {
            Toast.makeText(activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
        }
    }
}
