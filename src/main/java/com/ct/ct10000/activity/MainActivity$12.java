/*
 * Keeps the shared galleryPosition equal to the item the gallery last selected, so the next
 * auto-scroll step continues from where a user swipe left the gallery.
 */
package com.ct.ct10000.activity;

import android.view.View;
import android.widget.AdapterView;

class MainActivity$12 implements AdapterView.OnItemSelectedListener{

    private MainActivity activity;


    MainActivity$12(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        activity.galleryPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
}
