/*
 * Timer task that onCreate schedules once a second; it runs on the timer thread, so it only posts
 * MainActivity$11$1 to make the gallery change on the UI thread.
 */
package com.ct.ct10000.activity;

import android.widget.Gallery;

import java.util.TimerTask;

class MainActivity$11 extends TimerTask {

    MainActivity activity;
    private final Gallery gallery;

    MainActivity$11(MainActivity activity, Gallery gl) {
        this.activity = activity;
        this.gallery = gl;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new MainActivity$11$1(this, gallery));
    }
}
