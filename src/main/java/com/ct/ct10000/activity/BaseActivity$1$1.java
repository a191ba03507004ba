/*
 * Confirms a user switch from the menu dialog. It starts LoginActivity from the owning activity,
 * then sends the AppConfig.KEY_EXIT broadcast with exit set to true, which every registered
 * BaseActivity$ExitBroadcast receives.
 */
package com.ct.ct10000.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ct.ct10000.util.AppConfig;

class BaseActivity$1$1
        implements DialogInterface.OnClickListener
{
    private BaseActivity$1 itemClickListener;

    BaseActivity$1$1(BaseActivity$1 listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(this.itemClickListener.activity, LoginActivity.class);
        this.itemClickListener.activity.startActivity(intent);
        Intent broadCast = new Intent();
        broadCast.setAction(AppConfig.KEY_EXIT);
        broadCast.putExtra("exit", true);
        this.itemClickListener.activity.sendBroadcast(broadCast);
    }
}
