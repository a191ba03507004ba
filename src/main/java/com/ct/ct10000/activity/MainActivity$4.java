/*
 * Toggles the inherited bottom menu popup: a click hides it when it is showing, and otherwise
 * shows it at the bottom with no offset.
 */
package com.ct.ct10000.activity;

import android.view.Gravity;
import android.view.View;

class MainActivity$4 implements View.OnClickListener{

    private MainActivity activity;

    MainActivity$4(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null menuPopup makes the click do nothing.
        if (activity.menuPopup != null) {
            if (activity.menuPopup.isShowing()) {
                activity.menuPopup.dismiss();
            } else {
                View mLayout = View.inflate(activity,
                        activity.menuLayoutRes, null);
                activity.menuPopup.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
