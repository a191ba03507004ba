/*
 * Callback for the points button's loading task; it shows the returned result in TypeTextActivity
 * under the points-query title.
 */
package com.ct.ct10000.activity;

import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.task.LoadingDataTask;

class MainActivity$6$1 implements LoadingDataTask.CallBackResult {
    private MainActivity$6 owner;

    MainActivity$6$1(MainActivity$6 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack(BaseResult result) {
        TypeTextActivity.start(owner.activity, result,
                "积分查询");
    }
}
