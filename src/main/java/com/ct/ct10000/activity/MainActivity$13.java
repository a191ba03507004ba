/*
 * Gallery touch listener that records the touch-down and touch-up X positions to pick the
 * auto-scroll direction.
 */
package com.ct.ct10000.activity;

import android.view.MotionEvent;
import android.view.View;

class MainActivity$13 implements View.OnTouchListener{

    private MainActivity activity;

    MainActivity$13(MainActivity ac){
        this.activity = ac;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        // 按下
        case MotionEvent.ACTION_DOWN:
            activity.touchDownX = event.getX();
            break;
        // 抬起
        case MotionEvent.ACTION_UP:
            activity.touchUpX = event.getX();
            // A leftward swipe, where down X is greater than up X, makes auto-scroll count up; a
            // rightward or zero-length one makes it count down.
            if (activity.touchDownX - activity.touchUpX > 0) {
                activity.scrollForward = true;
            } else {
                activity.scrollForward = false;
            }
            break;
        }
        // Returning false leaves the event unconsumed, so the gallery still handles the touch
        // itself.
        return false;
    }
}
