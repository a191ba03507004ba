/*
 * Shows the available points on the UI thread, read from the shared activity.userInfo that
 * MainActivity$1 fills before posting this; nothing changes unless the code is "00" and points is
 * non-empty.
 */
package com.ct.ct10000.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ct.ct10000.R;

class MainActivity$1$2 implements Runnable{
    
    private MainActivity$1 owner;

    MainActivity$1$2(MainActivity$1 owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(owner.activity.userInfo.resultCode)
                && owner.activity.userInfo.resultCode
                        .equals("00")) {
            // Looks the points view up again and stores it back into the activity field before
            // writing to it.
            owner.activity.pointsText = (TextView) owner.activity.findViewById(R.id.TextView_FavorableRegionPointsTextValue);
            String points = owner.activity.userInfo.points;
            if (!TextUtils.isEmpty(points)) {
                   Spannable sb = SpannableStringBuilder
                               .valueOf("当前可用积分 : "
                                       + points + "分");
                   // The prefix is 9 characters long, so the span covers the points plus the unit
                   // after them: for "120" the text is 13 long and the span runs from 9 to 13.
                   sb.setSpan(
                           new ForegroundColorSpan(Color
                                   .parseColor("#740707")), 9,
                           points.length() + 10,
                           Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                   owner.activity.pointsText.setText(sb);
            }
        }
        
    }
}
