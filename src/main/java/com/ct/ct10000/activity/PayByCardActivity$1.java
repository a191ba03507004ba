/*
 * Checks the recharge form on the UI thread. It reads both EditText fields of the activity and
 * shows a toast if either is empty; otherwise it starts a PayTask with the card number and
 * password, in that order.
 */
package com.ct.ct10000.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Pay button: sends the card only when both its number and its password are filled.
 */
class PayByCardActivity$1 implements View.OnClickListener {
    private PayByCardActivity activity;

    PayByCardActivity$1(PayByCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String cardNo = activity.cardNoInput.getText().toString();
        String cardPwd = activity.cardPwdInput.getText().toString();
        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(activity, "输入内容不能为空！", Toast.LENGTH_LONG).show();
        } else {
            new PayByCardActivity$PayTask(activity).execute(cardNo, cardPwd);
        }
    }
}
