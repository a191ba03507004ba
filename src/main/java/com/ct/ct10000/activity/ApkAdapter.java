/*
 * Renders the backup package paths in the activity's apkPaths list as rows showing each package's
 * icon, label, version and size. The adapter reads that list live instead of copying it, so it is
 * only created once the list is filled, which LoadTask does. Each getView call re-reads the
 * package's metadata from its file through ApkFileUtil.
 */
package com.ct.ct10000.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.ApkInfo;
import com.ct.ct10000.util.ApkFileUtil;

import java.text.DecimalFormat;

class ApkAdapter extends BaseAdapter {
	private RestoreActivity activity;

	ApkAdapter(RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.apkPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.apkPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated only when there is no recycled one; otherwise the passed-in view
		// is refilled in place.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			view = inflater.inflate(R.layout.uninstall_item, null);
		}

		String path = (String) activity.apkPaths.get(position);
		ApkInfo ai = ApkFileUtil.getApkInfo(activity, path);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		if (null != ai.icon) {
			icon.setBackgroundDrawable(ai.icon);
		} else {
			icon.setBackgroundResource(R.drawable.icon2);
		}
		TextView appInfo = (TextView) view.findViewById(R.id.app);
		TextView version = (TextView) view.findViewById(R.id.version);
		TextView size = (TextView) view.findViewById(R.id.size);
		version.setText("版本号:" + ai.versionName);
		long apkSize = ai.size;
		// Bytes are shown in megabytes with two decimals: 1572864 / 1024 / 1024 = 1.5, shown as
		// 1.50M.
		DecimalFormat df = new DecimalFormat("###0.00");
		size.setText("大小:"
				+ new StringBuilder(String.valueOf(df.format(apkSize / 1024.0
						/ 1024.0))).append("M").toString());
		// A null or empty label is overwritten in the returned info object before display.
		if (TextUtils.isEmpty(ai.label)) {
			ai.label = "未知";
		}
		appInfo.setText(ai.label);
		return view;
	}
}
