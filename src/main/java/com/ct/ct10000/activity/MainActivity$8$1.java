/*
 * Shows data usage on the UI thread when the flow query returns "00": it writes "used M/total M"
 * into usageText, colors it once usage reaches the total, and sets the progress bar to the used
 * share in whole percent. Any parse failure is caught and only printed.
 */
package com.ct.ct10000.activity;

import android.graphics.Color;
import android.text.TextUtils;

import com.ct.ct10000.api.model.FlowInfo;

class MainActivity$8$1 implements Runnable{
    
    private MainActivity$8 owner;
    private final FlowInfo userInfo;


    MainActivity$8$1(MainActivity$8 owner, FlowInfo userInfo){
        this.owner = owner;
        this.userInfo = userInfo;
    }
    @Override
    public void run() {
        if (!TextUtils.isEmpty(userInfo.resultCode)
                && userInfo.resultCode
                        .equals("00")) {
            try {
                MainActivity act = owner.activity;
                String used = userInfo.used;
                String total = userInfo.total;
                if (Float.parseFloat(used)
                        - Float.parseFloat(total) >= 0) {
                    act.usageText.setTextColor(Color
                            .parseColor("#740707"));
                }
                act.usageText.setText(used + "M/" + total + "M");
                
                // Each value is cut at its decimal point before integer parsing, so "45.6" becomes
                // 45.
                int tmpUsed = (used.contains(".") ? Integer
                        .valueOf(used.substring(0,
                                used.indexOf("."))) : Integer
                        .valueOf(used));
                int tmpTotal = (total.contains(".") ? Integer
                        .valueOf(total.substring(0,
                                total.indexOf("."))) : Integer
                        .valueOf(total));
                
                // Integer math: used "45.6" and total "100" give 45*100/100 = 45. A total of 0
                // shows 0, and a nonzero total with a share under 1 percent shows 1, so a small
                // usage still shows on the bar.
                act.progressBar
                        .setProgress(tmpTotal == 0 ? 0
                                : (tmpUsed * 100 / tmpTotal) <= 0 ? 1
                                        : (tmpUsed * 100 / tmpTotal));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
