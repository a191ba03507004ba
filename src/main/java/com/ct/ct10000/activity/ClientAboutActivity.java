/*
 * Shows the about screen with the app's version name, which is read from the package manager and
 * formatted into the about_version string.
 */
package com.ct.ct10000.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ct.ct10000.R;

/**
 * 关于：显示清单中的版本号
 */
public class ClientAboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.client_about);
		setMenuLayoutRes(R.layout.client_about);

		TextView versionText = (TextView) findViewById(R.id.about_version);
		// If the package lookup fails, the stack trace is printed and the version text keeps
		// whatever the layout gives it.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionText.setText(getString(R.string.about_version, versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
