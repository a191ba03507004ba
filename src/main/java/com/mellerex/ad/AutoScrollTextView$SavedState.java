/*
 * Holds an AutoScrollTextView's scroll offset and running flag across state save and restore.
 * After the superclass state, they are written as a one-element boolean array and then a float.
 * The Parcel constructor reads them back in that same order.
 */
package com.mellerex.ad;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class AutoScrollTextView$SavedState extends View.BaseSavedState
{
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

    public float scrollOffset = 0F;
    public boolean isScrolling = false;

    AutoScrollTextView$SavedState(Parcelable superState) {
        super(superState);
    }

    AutoScrollTextView$SavedState(Parcel in) {
        super(in);
        boolean savedBooleans[] = new boolean[1];
        in.readBooleanArray(savedBooleans);
        isScrolling = savedBooleans[0];
        scrollOffset = in.readFloat();
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBooleanArray(new boolean[] { this.isScrolling });
        out.writeFloat(scrollOffset);
    }
}
