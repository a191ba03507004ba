/*
 * Back-button listener for the card recharge screen; it finishes only PayByCardActivity and leaves
 * the rest of the stack.
 */
package com.ct.ct10000.activity;

import android.view.View;

/**
 * Back button: closes this screen only.
 */
class PayByCardActivity$2 implements View.OnClickListener {
    private PayByCardActivity activity;

    PayByCardActivity$2(PayByCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
