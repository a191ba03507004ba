package com.ct.ct10000.util;

import android.app.Activity;
import android.view.View;

import com.ct.ct10000.task.LoadingDataTask;

/**
 * The promotions button: loads the promotions list (menu.queryFavourInfoMenu) and opens it.
 */
final class FavourableUtil$3 implements View.OnClickListener {
	Activity activity;

	FavourableUtil$3(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new LoadingDataTask(activity, null, new FavourableUtil$3$1(this))
				.execute(new String[] { "menu.queryFavourInfoMenu", null });
	}
}
