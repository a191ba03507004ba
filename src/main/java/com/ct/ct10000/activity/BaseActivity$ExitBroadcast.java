/*
 * Passes the owning activity to SignUtil.finishActivity when an exit broadcast arrives. A missing
 * "exit" extra defaults to true, so only an explicit false is ignored.
 */
package com.ct.ct10000.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ct.ct10000.util.SignUtil;

final class BaseActivity$ExitBroadcast extends BroadcastReceiver
{
    private BaseActivity activity;

    BaseActivity$ExitBroadcast(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent.getBooleanExtra("exit", true))
            SignUtil.finishActivity(this.activity);
    }
}
