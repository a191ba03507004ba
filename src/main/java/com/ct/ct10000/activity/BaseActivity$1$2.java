/*
 * Handles the negative button of the switch-user dialog; it only dismisses the dialog, so nothing
 * else changes.
 */
package com.ct.ct10000.activity;

import android.content.DialogInterface;

class BaseActivity$1$2
        implements DialogInterface.OnClickListener
{
    private BaseActivity$1 outerListener;

    BaseActivity$1$2(BaseActivity$1 listener)
    {
        this.outerListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
