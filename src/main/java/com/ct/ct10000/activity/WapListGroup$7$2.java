/*
 * Failure step of a tab load, run on the UI thread: it dismisses the progress dialog, ignoring
 * errors, and shows a long toast with a fixed message. The tab's page view stays null, so the next
 * click on that tab loads it again.
 */
package com.ct.ct10000.activity;

import android.widget.Toast;

class WapListGroup$7$2 implements Runnable {
    private WapListGroup$7 owner;

    @Override
    public void run() {
        try {
            owner.group.progressDialog.dismiss();
        } catch (Exception exception) {
        }
        Toast.makeText(owner.group, "\u5BF9\u4E0D\u8D77\uFF0C\u7CFB\u7EDF\u7E41\u5FD9\uFF0C\u8BF7\u7A0D\u5019\u518D\u8BD5\uFF01", Toast.LENGTH_LONG).show();
    }

    WapListGroup$7$2(WapListGroup$7 thread) {
        super();
        owner = thread;
    }
}
