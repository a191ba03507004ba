/*
 * Shows the account balance with the amount colored when the balance query returns "00"; any other
 * result leaves balanceText unchanged.
 */
package com.ct.ct10000.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ct.ct10000.api.model.BillInfo;

class MainActivity$9$1 implements Runnable {

    private MainActivity$9 owner;

    private final BillInfo balance;

    MainActivity$9$1(MainActivity$9 owner, BillInfo b) {
        this.owner = owner;
        this.balance = b;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(balance.resultCode)
                && balance.resultCode.equals("00")) {
            Spannable sb = SpannableStringBuilder
                    .valueOf("余额 : " + balance.amount
                            + "元");
            // The prefix is 5 characters long, so the span also covers the unit after the amount:
            // for "30.00" the text is 11 long and the span runs from 5 to 11.
            sb.setSpan(new ForegroundColorSpan(Color
                    .parseColor("#740707")), 5, balance.amount
                    .length() + 6,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            owner.activity.balanceText.setText(sb);
        }
    }
}
