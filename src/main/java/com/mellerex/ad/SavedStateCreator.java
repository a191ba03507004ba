package com.mellerex.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A helper class for the static CREATOR field that is required as part of the
 * Android Parcelable framework in order for Android to recreate instances of a
 * class from data contained in a {@link Parcel}.
 */
final class SavedStateCreator implements Parcelable.Creator {

	/**
	 * The Parcel constructor consumes the fields in the same order they were written.
	 */
	public Object createFromParcel(Parcel source) {
		return new AutoScrollTextView$SavedState(source);
	}

	public Object[] newArray(final int size) {
		return new AutoScrollTextView$SavedState[size];
	}
}
