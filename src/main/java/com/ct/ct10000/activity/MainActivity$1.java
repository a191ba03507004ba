/*
 * Background worker started from onCreate: it queries the customer name and posts the greeting
 * update, then queries the score, retrying once, stores it in activity.userInfo and posts the
 * points update that reads that field.
 */
package com.ct.ct10000.activity;

import android.text.TextUtils;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.CustomerInfo;

class MainActivity$1 implements Runnable{
    MainActivity activity;

    MainActivity$1(MainActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        CustomerInfo info = ChmoApi.queryUserName(activity);
        activity.runOnUiThread(new MainActivity$1$1(this, info));

        // 获取用户积分，失败时重试一次
        activity.userInfo = ChmoApi.queryScore(activity);
        // An empty result code does not trigger the retry; only a non-empty code other than "00"
        // does.
        if (!TextUtils.isEmpty(activity.userInfo.resultCode)
                && (!activity.userInfo.resultCode.equals("00"))) {
            activity.userInfo = ChmoApi.queryScore(activity);
        }

        activity.runOnUiThread(new MainActivity$1$2(this));
    }
    
}
