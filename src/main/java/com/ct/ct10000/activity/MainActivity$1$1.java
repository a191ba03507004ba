/*
 * Runs on the UI thread with the customer query result from MainActivity$1; when the result code
 * is "00" it replaces the welcome text with a greeting that colors the customer name. Any other
 * code, or an empty one, leaves the current text, such as the guest greeting from onCreate.
 */
package com.ct.ct10000.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ct.ct10000.api.model.CustomerInfo;

class MainActivity$1$1 implements Runnable{
    
    private MainActivity$1 owner;
    private final CustomerInfo info;


    MainActivity$1$1(MainActivity$1 owner, CustomerInfo cInfo){
        this.owner = owner;
        this.info = cInfo; 
    }
    @Override
    public void run() {
        if (!TextUtils.isEmpty(info.resultCode)
                && info.resultCode.equals("00")) {
            Spannable sb = SpannableStringBuilder
                    .valueOf("尊敬的" + info.customerName
                            + "客户，欢迎使用掌上营业厅");
            // The greeting prefix is three characters long, so the span starts at 3; a
            // four-character name is colored from 3 to 7.
            sb.setSpan(
                    new ForegroundColorSpan(Color
                            .parseColor("#ba4b1a")), 3,
                    info.customerName.length() + 3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            owner.activity.welcomeText.setText(sb);
        }
    }
    
}
