/*
 * Shows this month's charge with the amount colored when the bill query returns "00"; otherwise
 * monthBillText keeps its text.
 */
package com.ct.ct10000.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ct.ct10000.api.model.BillInfo;

class MainActivity$10$1 implements Runnable{

    private MainActivity$10 owner;
    private final BillInfo bill; 

    MainActivity$10$1(MainActivity$10 owner, BillInfo b){
        this.owner = owner;
        this.bill = b;
    }
    @Override
    public void run() {
        if (!TextUtils.isEmpty(bill.resultCode)
                && bill.resultCode.equals("00")) {
            Spannable sb = SpannableStringBuilder
                    .valueOf("本月话费 : " + bill.amount
                            + "元");
            // The prefix is 7 characters long, so the span also covers the unit after the amount:
            // for "58.20" the text is 13 long and the span runs from 7 to 13.
            sb.setSpan(new ForegroundColorSpan(Color
                    .parseColor("#740707")), 7, bill.amount
                    .length() + 8,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            owner.activity.monthBillText.setText(sb);
        }
    }
}
