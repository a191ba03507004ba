/*
 * Reapplies the owning activity's skin on every broadcast it receives; the intent's action and
 * extras are not checked.
 */
package com.ct.ct10000.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivity$BaseReceiver extends BroadcastReceiver
{
    private BaseActivity activity;

    private BaseActivity$BaseReceiver(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.activity.applySkin();
    }
}
