/*
 * Callback shared by both detail tasks: when a node's detail arrives, it starts the detail
 * activity class given to its constructor and passes it the result and the current list title.
 */
package com.ct.ct10000.activity;

import android.content.Intent;

import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.task.QueryRusRoomDetailTask;
import com.ct.ct10000.task.QueryWifiInfoDetailTask;

/**
 * Opens the detail screen with the loaded detail ("BaseResult") and the list's title ("Title").
 */
class NodeInfoActivity$1$1 implements QueryRusRoomDetailTask.CallBackResult,
        QueryWifiInfoDetailTask.CallBackResult {
    private final NodeInfoActivity activity;
    private final Class<?> detailActivity;

    NodeInfoActivity$1$1(NodeInfoActivity nodeInfoActivity, Class<?> detailActivity) {
        this.activity = nodeInfoActivity;
        this.detailActivity = detailActivity;
    }

    @Override
    public void callBack(BaseResult result) {
        Intent intent = new Intent(activity, detailActivity);
        intent.putExtra("BaseResult", result);
        // The title is read when the callback runs, from the field that NodeInfoActivity set from
        // its own intent.
        intent.putExtra("Title", activity.title);
        activity.startActivity(intent);
    }
}
