/*
 * Callback for the top-up button's loading task: it opens MainInfoTab with the same title and
 * position 2 that the grid's third item sends, adds the loaded result under the "BaseResult"
 * extra, then applies the slide-left transition.
 */
package com.ct.ct10000.activity;

import android.content.Intent;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.task.LoadingDataTask;

class MainActivity$5$1 implements LoadingDataTask.CallBackResult {

    private MainActivity$5 owner;

    MainActivity$5$1(MainActivity$5 owner) {
        this.owner = owner;
    }

    @Override
    public void callBack(BaseResult result) {
        Intent intent = new Intent(owner.activity,
                MainInfoTab.class);
        intent.putExtra("Title", "充值交费");
        intent.putExtra("position", 2);
        intent.putExtra("BaseResult", result);
        owner.activity.startActivity(intent);
        owner.activity.overridePendingTransition(
                R.anim.activity_push_left_in, R.anim.activity_push_left_out);
    }
}
