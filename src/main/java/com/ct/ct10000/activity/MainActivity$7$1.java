/*
 * Callback for the data-plan button's loading task: it picks the screen from the string in
 * result.type and passes every screen the same data-plan title.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.net.Uri;

import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.UrlResult;
import com.ct.ct10000.task.LoadingDataTask;

class MainActivity$7$1 implements LoadingDataTask.CallBackResult {
    private MainActivity$7 owner;

    MainActivity$7$1(MainActivity$7 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack(BaseResult result) {
        // Dispatches on the result type to the screen for that result shape. Unknown types do nothing.
        UrlResult urlResult;
        // Types "3" and "4" both open TypeBusinessActivity, and types "6" and "7" go through the
        // YouHui screens' launch methods rather than start.
        if (result.type.equals("1")) {
            TypeListActivity.start(owner.activity,
                    result, "上网流量套餐办理");
        } else if (result.type.equals("2")) {
            TypeTextActivity.start(owner.activity,
                    result, "上网流量套餐办理");
        } else if (result.type.equals("6")) {

            YouHuiDetail02Activity.launch(owner.activity, result, "上网流量套餐办理");
        } else if (result.type.equals("5")) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW);
            // Type "5" requires the result object to be a UrlResult, or the cast throws
            // ClassCastException; its url is then opened with ACTION_VIEW, so the system picks the
            // app.
            urlResult = (UrlResult) result;
            Uri uri = Uri.parse(urlResult.url);
            intent.setData(uri);
            owner.activity.startActivity(intent);
        } else if (result.type.equals("4")) {
            TypeBusinessActivity.start(owner.activity, result,
                    "上网流量套餐办理");
        } else if(result.type.equals("9")){
            MonthActivity.start(owner.activity, result, "上网流量套餐办理");
        } else if(result.type.equals("7")){
            YouHuiActivity.launch(owner.activity, result, "上网流量套餐办理");
        } else if(result.type.equals("3")){
            TypeBusinessActivity.start(owner.activity, result, "上网流量套餐办理");
        }
    }
}
