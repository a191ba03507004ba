/*
 * Confirm-button handler of the exit dialog: it calls StatAgent.onAppStop and then passes the host
 * activity to SignUtil.finishActivity, in that order.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.ct.ct10000.util.SignUtil;
import com.mellerex.stat.StatAgent;

class MainActivity$14 implements DialogInterface.OnClickListener {
    private MainActivity activity;
    private final Activity hostActivity;

    MainActivity$14(MainActivity activity, Activity host) {
        this.activity = activity;
        this.hostActivity = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatAgent.onAppStop();
        SignUtil.finishActivity(hostActivity);
    }
}
