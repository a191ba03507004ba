/*
 * Reads and changes the preferred APN through the telephony carriers content provider.
 * getPreferredApn reads only the user column of the preferapn row; togglePreferredApn uses it to
 * pick the other of "ctwap" and "ctnet", finds the first carrier row whose user contains that
 * name, and writes its _id as apn_id to the preferapn URI.
 */
package com.ct.ct10000.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 接入点（APN）：读取当前接入点，在ctwap和ctnet之间切换
 */
public final class ApnDao {

	private static final Uri APN_URI = Uri.parse("content://telephony/carriers");
	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	private final ContentResolver resolver;

	public ApnDao(ContentResolver resolver) {
		this.resolver = resolver;
	}

	// 当前接入点，读不到时为null
	public ApnInfo getPreferredApn() {
		Cursor cursor = resolver.query(PREFERRED_APN_URI, new String[] { "user" }, null, null, null);
		// A null cursor and an empty one both yield null; the finally block closes the cursor on
		// every other return.
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			ApnInfo info = new ApnInfo();
			info.user = cursor.getString(0);
			return info;
		} finally {
			cursor.close();
		}
	}

	// 当前为ctwap时切换到ctnet，否则切换到ctwap
	public void togglePreferredApn() {
		ApnInfo current = getPreferredApn();
		// Lower-casing makes the test case-insensitive: a user "CtWap" switches to "ctnet", while
		// a null row, a null user or any other user switches to "ctwap".
		String target = (current != null && current.user != null && current.user.toLowerCase().contains("ctwap"))
				? "ctnet" : "ctwap";
		Cursor cursor = resolver.query(APN_URI, new String[] { "_id" }, "user like ?",
				new String[] { "%" + target + "%" }, null);
		if (cursor == null) {
			return;
		}
		try {
			// No matching carrier row leaves the preference unchanged.
			if (cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("apn_id", cursor.getLong(0));
				resolver.update(PREFERRED_APN_URI, values, null, null);
			}
		} finally {
			cursor.close();
		}
	}

	public static class ApnInfo {
		public String user;
	}
}
