/*
 * Map-button listener for WifiInfoDetailActivity. When the hotspot's latitude and longitude are
 * both non-empty, it opens the map activity with them as the "Lati" and "Logi" extras; otherwise
 * it shows a long toast and stays put. TextUtils.isEmpty treats null and "" alike, so either
 * missing coordinate blocks the map.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class WifiInfoDetailActivity$1 implements View.OnClickListener {
    private WifiInfoDetailActivity owner;

    WifiInfoDetailActivity$1(WifiInfoDetailActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(owner.wifiInfo.latitude) || TextUtils.isEmpty(owner.wifiInfo.longitude)) {
            Toast.makeText(owner, "\u65E0\u6CD5\u83B7\u53D6\u5730\u56FE\u4FE1\u606F\uFF01", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(owner, BaiduMapActivity.class);
            intent.putExtra("Lati", owner.wifiInfo.latitude);
            intent.putExtra("Logi", owner.wifiInfo.longitude);
            owner.startActivity(intent);
        }
    }
}
