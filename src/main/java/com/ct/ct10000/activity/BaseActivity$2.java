/*
 * Listens for keys on the popup's content view. An ACTION_DOWN of Back or Menu dismisses
 * menuPopup, and returning false leaves every key event unconsumed so normal handling still runs.
 */
package com.ct.ct10000.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class BaseActivity$2
        implements View.OnKeyListener
{
    private BaseActivity activity;

    BaseActivity$2(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    || (keyCode == KeyEvent.KEYCODE_MENU)) {
                Log.v("keyCode", "/" + keyCode);
                activity.menuPopup.dismiss();
            }
        }
        return false;
    }
}
