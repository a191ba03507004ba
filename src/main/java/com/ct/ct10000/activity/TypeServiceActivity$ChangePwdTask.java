/*
 * Sends a password change request off the UI thread and reports the outcome. onPreExecute shows a
 * progress dialog. doInBackground builds the request map from the three passwords and signs it.
 * onPostExecute dismisses the dialog, shows a message, and closes the form when the server reports
 * success.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.PwdResult;
import com.ct.ct10000.util.SignUtil;

import java.util.HashMap;

final class TypeServiceActivity$ChangePwdTask extends AsyncTask<String, Void, BaseResult> {

    private TypeServiceActivity activity;
    private ProgressDialog progressDialog;

    TypeServiceActivity$ChangePwdTask(TypeServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final BaseResult doInBackground(String... params) {
        String oldPwd = params[0];
        String newPwd = params[1];
        String replyPwd = params[2];
        HashMap paramsMap = new HashMap();
        paramsMap.put("method", "bardian.changePwd");
        paramsMap.put("initPwd", oldPwd);
        paramsMap.put("newPwd", newPwd);
        paramsMap.put("checkPwd", replyPwd);
        // The timestamp is both sent and signed: for time 123, old a, new b and repeat b, the
        // signed string is 123abb.
        String time = System.currentTimeMillis() + "";
        paramsMap.put("timestamp", time);
        paramsMap.put("sig", SignUtil.getSignature(activity, new StringBuilder(time).append(oldPwd).append(newPwd).append(replyPwd).toString()));
        return ChmoApi.sendRequest(activity, paramsMap);
    }

    @Override
    protected final void onPostExecute(BaseResult result) {
        try {
            // The dialog is null if onPreExecute failed to show it, and its window may be gone by
            // now, so any error here is only logged.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            // Only code 00 is read as a PwdResult. The server's message is shown in that case, but
            // the form closes only when status is 1.
            if (result.resultCode.equals("00")) {
                PwdResult statusresult = (PwdResult) result; 
                Toast.makeText(activity, statusresult.message, Toast.LENGTH_LONG).show();
                if(statusresult.status.equals("1")){
                    activity.finish();
                }
                
            } else {
                Toast.makeText(activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        try {
            progressDialog = ProgressDialog.show(activity, null, "请稍候...");
            // Cancelling only hides the dialog; the request keeps running and onPostExecute still
            // runs.
            progressDialog.setCancelable(true);
        } catch (Exception e) {

        }
    }
}
