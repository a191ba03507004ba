/*
 * UI-thread step that fills the promotions ViewFlipper with one inflated row per loaded menu item
 * and then starts it flipping.
 */
package com.ct.ct10000.util;

import android.view.View;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.ListResult;
import com.ct.ct10000.api.model.MenuItem;

/**
 * One row per promotion in the strip, then the strip starts flipping.
 */
final class FavourableUtil$1$1 implements Runnable {
	private FavourableUtil$1 task;
	private ListResult result;

	FavourableUtil$1$1(FavourableUtil$1 task, ListResult result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		// resId does double duty: if its resource type is anim it becomes the flip-in animation,
		// otherwise it is read as a color for every title, so an anim id gives default-colored
		// rows with animated flips.
		boolean anim = "anim".equals(task.activity.getResources().getResourceTypeName(task.resId));
		if (anim) {
			task.flipper.setInAnimation(task.activity, task.resId);
		}
		for (int i = 0; i < result.items.size(); i++) {
			// Inflated with a null parent, so the row root's layout attributes are not applied
			// before addView.
			View row = task.activity.getLayoutInflater().inflate(R.layout.activity_items, null);
			TextView title = (TextView) row.findViewById(R.id.activity_titile_id);
			title.setText(((MenuItem) result.items.get(i)).title);
			if (!anim) {
				title.setTextColor(task.activity.getResources().getColor(task.resId));
			}
			task.flipper.addView(row);
		}
		task.flipper.startFlipping();
	}
}
