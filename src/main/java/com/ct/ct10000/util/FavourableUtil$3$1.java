/*
 * Callback of the promotions button's loading task: opens YouHuiActivity with the loaded result,
 * titled 优惠促销.
 */
package com.ct.ct10000.util;

import com.ct.ct10000.activity.YouHuiActivity;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.task.LoadingDataTask;

final class FavourableUtil$3$1 implements LoadingDataTask.CallBackResult {
	private FavourableUtil$3 listener;

	FavourableUtil$3$1(FavourableUtil$3 listener) {
		this.listener = listener;
	}

	@Override
	public void callBack(BaseResult result) {
		YouHuiActivity.launch(listener.activity, result, "优惠促销");
	}
}
