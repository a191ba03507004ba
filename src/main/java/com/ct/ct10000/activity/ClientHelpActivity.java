/*
 * Sets up the help screen without a title bar and registers its layout with setMenuLayoutRes; it
 * has no other behaviour.
 */
package com.ct.ct10000.activity;

import android.os.Bundle;
import android.view.Window;

import com.ct.ct10000.R;

/**
 * 帮助
 */
public class ClientHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.client_help);
		setMenuLayoutRes(R.layout.client_help);
	}
}
