/*
 * Shows the backup packages found on external storage and hands a tapped one to the system package
 * installer. onCreate wires the list and the two title buttons, then starts LoadTask only when
 * storage is mounted. LoadTask fills apkPaths, progressDialog and adapter, which is why those
 * fields are package-private.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.ct.ct10000.R;

import java.io.File;
import java.util.List;

public class RestoreActivity extends BaseActivity {
	private PackageManager packageManager;

	/**
	 * Raw list of String file paths, replaced by LoadTask and read by ApkAdapter and the row click
	 * handler.
	 */
	List apkPaths;

	ApkAdapter adapter;

	ProgressDialog progressDialog;

	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.restore);

		setMenuLayoutRes(R.layout.restore);
		packageManager = getPackageManager();
		listView = (ListView) findViewById(R.id.restore_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String path = (String) apkPaths.get(position);

				// Storage is checked again on every tap because the card can be removed after the
				// list has loaded.
				String state = Environment.getExternalStorageState();
				if (!Environment.MEDIA_MOUNTED.equals(state)) {
					Toast.makeText(RestoreActivity.this, "请检查sdcard插入是否正常",
							Toast.LENGTH_SHORT).show();

				} else {
					if (!restoring) {
						restoring = true;
						Uri uri = Uri.parse(path);
						// A bare path such as /sdcard/x.apk has no scheme, so it is wrapped as a
						// file: URI.
						if (uri.getScheme() == null) {
							File file = new File(path);
							uri = Uri.fromFile(file);
						}
						// Only paths containing .apk launch the installer; other entries, and a
						// device with no installer activity, are ignored without a message.
						if (path.contains(".apk")) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri,
									"application/vnd.android.package-archive");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {

							}
						}
						// The flag is cleared as soon as startActivity returns, not when the
						// installation finishes.
						restoring = false;
					}
				}
			}
		});

		ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageButton rightButton = (ImageButton) findViewById(R.id.right_button);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RestoreActivity.this,
						MainActivity.class);
				// CLEAR_TOP removes the activities stacked above an existing MainActivity instead
				// of adding another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Toast.makeText(this, "请检查sdcard插入是否正常", Toast.LENGTH_SHORT).show();
		} else {
			LoadTask load = new LoadTask(this);
			load.execute(new Void[0]);
		}
	}

	// Guards against launching the installer twice at once
	boolean restoring = false;

}
