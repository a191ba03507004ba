/*
 * One auto-scroll step on the UI thread: selects the gallery item at the shared galleryPosition,
 * then moves that position one step in the direction set by the last swipe.
 */
package com.ct.ct10000.activity;

import android.widget.Gallery;

class MainActivity$11$1 implements Runnable{

    private MainActivity$11 owner;

    private final Gallery gallery; 

    MainActivity$11$1(MainActivity$11 owner,Gallery gl){
        this.owner = owner;
        this.gallery = gl;
    }

    @Override
    public void run() {
        gallery.setSelection(owner.activity.galleryPosition);
        if (owner.activity.scrollForward) {
            owner.activity.galleryPosition++;
        } else {
            owner.activity.galleryPosition--;
        }
        
    }
}
