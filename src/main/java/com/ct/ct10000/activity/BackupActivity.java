/*
 * Lets the user pick installed apps and copy their package files to a backup location, showing
 * progress as copies finish. On create, LoadTask fetches the app list in the background and then
 * hands it to AppsAdatpter for the list. Row taps, row check boxes and the select-all box all
 * write the checked flag on the shared AppInfo objects. The backup button gathers the checked apps
 * and queues one FileCopyTask per app on a three-thread pool. Each task posts its result to the
 * handler, which counts it on the UI thread and redraws the progress; Stop and Done shut the pool
 * down and close the screen.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.AppInfo;
import com.ct.ct10000.util.ApkFileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackupActivity extends BaseActivity implements OnClickListener {

	/* 备份 */
	List<AppInfo> appList;
	PackageManager packageManager;
	AppsAdatpter adapter;

	/* 界面 */
	ListView listView;
	private CheckBox selectAllBox;
	private Button backupButton;
	private Button stopButton;
	private Button doneButton;
	private ProgressBar progressBar;
	private TextView progressText;
	private FrameLayout progressLayout;

	/**
	 * Apps chosen for the current run, filled when a run starts; its size becomes totalCount.
	 */
	private List<AppInfo> selectedList = new ArrayList<AppInfo>();

	/**
	 * At most three copies run at once; further tasks wait in the pool's queue until a thread is
	 * free.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Set when a run starts and not reset anywhere in this class, so later backup clicks on the
	 * same screen skip the selection step.
	 */
	private boolean running = false;// 点击备份按钮，任务正在执行中
	private int totalCount = 0;// 应用总数目
	/**
	 * Both counters are changed only by the handler, so all updates happen on the UI thread.
	 */
	int copiedCount = 0;// 已备份的数目
	int failedCount = 0;// 备份失败的数目

	/**
	 * 数据获取完成后，关闭进度条
	 */
	ProgressDialog progressDialog;

	/**
	 * 每备份完成一个应用后刷新进度
	 */
	Handler handler = new Handler() {
		// The Handler is created on the main thread, so this runs there and the progress views are
		// only touched from the UI thread. Each message reports one finished copy: what 1 a copy
		// made, any other value a copy that failed.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				copiedCount++;
			} else {
				failedCount++;
			}
			updateProgress();
		}
	};

	/**
	 * 更新复制进度
	 */
	public final void updateProgress() {

		progressBar.setMax(100);
		// Percent done, e.g. 2 of 3 gives 66.67, which is cast to 66. This is only reached after a
		// copy reports, so totalCount is at least 1 here.
		double progress = copiedCount * 1.0 / totalCount * 1.0 * 100.0;
		progressBar.setProgress((int) progress);
		// The text shows copies made out of the total; failed copies count toward finishing but
		// are not shown here.
		String progressTxt = "已经备份" + copiedCount + "个/共" + totalCount + "个";
		progressText.setText(progressTxt);
		// Finishing needs every queued copy to report, failed or not, e.g. 3 selected with 2 made
		// and 1 failed gives 3 == 2 + 1, so Stop is swapped for Done.
		if (totalCount == copiedCount + failedCount) {
			stopButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_backup:
			// 开始备份

			String state = Environment.getExternalStorageState();
			// Storage must be mounted before anything is queued; returning here leaves running
			// false, so the user can try again.
			if (!Environment.MEDIA_MOUNTED.equals(state)) {
				Toast.makeText(BackupActivity.this, "请检查sdcard插入是否正常", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!running) {
				// 获取用户选择的应用的列表 (none while the list is still loading)
				if (appList != null) {
					for (AppInfo appInfo : appList) {
						// Only the checked flag decides selection, so row taps, row boxes and
						// select-all all feed into this loop.
						if (appInfo.checked) {
							selectedList.add(appInfo);
						}
					}
				}

				// 判断总数目是否为零
				totalCount = selectedList.size();
				// With nothing selected, running stays false and the button stays usable.
				if (totalCount <= 0) {
					Toast.makeText(BackupActivity.this, "请选择要备份的软件", Toast.LENGTH_SHORT).show();
				} else {

					running = true;
					progressLayout.setVisibility(View.VISIBLE);
					// INVISIBLE keeps the button's space in the layout while stopping further
					// presses.
					backupButton.setVisibility(View.INVISIBLE);
					for (AppInfo appInfo : selectedList) {
						if (appInfo.checked) {
							// Each task gets the app's source path and a reference back to this
							// activity for posting its result.
							executor.execute(new FileCopyTask(BackupActivity.this,
									appInfo.sourceDir));
						}
					}
				}
			}

			break;

		// No break here: Stop falls through to Done, so both shut the pool down and close the
		// screen. shutdownNow() refuses new tasks and drops the copies still queued.
		case R.id.btn_stopbackup:// 已经导出按钮和停止备份按钮点击都执行下面功能

		case R.id.btn_done:

			executor.shutdownNow();
			selectedList.clear();
			if (appList != null) {
				appList.clear();
			}
			// Closing the screen leads to onDestroy, which calls shutdown on the pool that has
			// already been shut down here.
			this.finish();

			break;

		default:
			break;
		}

	}

	/**
	 * 适配器
	 */
	static class AppsAdatpter extends BaseAdapter implements
			OnCheckedChangeListener {
		/**
		 * The adapter reads appList and packageManager straight from the activity, so it must only
		 * be created once both are set, as LoadTask's onPostExecute does.
		 */
		private BackupActivity activity;

		AppsAdatpter(BackupActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// The count follows the activity's list, so the view shows whatever that list holds
			// when it is next refreshed.
			return activity.appList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.appList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View appItem;
			// A recycled row is reused as is; a new one is inflated only when none is given.
			if (convertView == null) {
				appItem = LayoutInflater.from(activity).inflate(
						R.layout.backup_app_list_item, null);
			} else {
				appItem = convertView;
			}

			AppInfo appInfo = activity.appList.get(position);

			PackageInfo packageInfo;
			Drawable appIcon = null;
			// The icon is looked up by package name; if the package cannot be found, appIcon stays
			// null and a stock icon is shown instead.
			try {
				packageInfo = activity.packageManager.getPackageInfo(
						appInfo.packageName, 0);
				appIcon = packageInfo.applicationInfo
						.loadIcon(activity.packageManager);// 图标

			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

			ImageView app_icon_img = (ImageView) appItem
					.findViewById(R.id.app_icon);// 应用图标
			if (appIcon != null) {
				app_icon_img.setBackgroundDrawable(appIcon);
			} else {
				app_icon_img.setBackgroundResource(R.drawable.ic_noapk);
			}

			TextView app_name_txt = (TextView) appItem
					.findViewById(R.id.app_name);// 应用名称
			TextView app_version_txt = (TextView) appItem
					.findViewById(R.id.app_version);// 应用版本
			TextView app_size_txt = (TextView) appItem
					.findViewById(R.id.app_size);// 应用大小

			String version = "版本号:";
			version += appInfo.versionName;
			app_version_txt.setText(version);

			long size = appInfo.size;
			// Bytes become megabytes with two decimals, e.g. 5,242,880 bytes / 1024 / 1024 gives
			// "5.00M".
			DecimalFormat df = new DecimalFormat("###0.00");
			app_size_txt.setText("大小:"
					+ df.format((double) size / 1024.0 / 1024.0) + "M");

			if (TextUtils.isEmpty(appInfo.label)) {
				// The fallback is written into the AppInfo itself, so later reads of the label
				// also see it.
				appInfo.label = "未知";
			}
			app_name_txt.setText(appInfo.label);// 应用名称

			CheckBox app_item_check = (CheckBox) appItem
					.findViewById(R.id.app_item_check);
			app_item_check.setChecked(appInfo.checked);
			app_item_check.setOnCheckedChangeListener(this);
			// The tag carries the row position so the one shared listener can find which AppInfo a
			// box belongs to.
			app_item_check.setTag(Integer.valueOf(position));
			return appItem;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = ((Integer) buttonView.getTag()).intValue();
			int first = activity.listView.getFirstVisiblePosition();
			int last = activity.listView.getLastVisiblePosition();
			// Only positions inside the currently visible range are written to the model; a change
			// reported for any other position is ignored.
			if (position >= first && position <= last)
				activity.appList.get(position).checked=isChecked;
		}
	}

	/**
	 * 文件执行复制过程
	 */
	static class FileCopyTask implements Runnable {

		/**
		 * The activity is held only to reach its handler; run executes on a pool thread, never on
		 * the UI thread.
		 */
		private BackupActivity activity;
		private String path;

		public FileCopyTask(BackupActivity activity, String path) {
			this.activity = activity;
			this.path = path;
		}

		@Override
		public void run() {

			// Every copy posts one progress message: 1 when it is made, 0 when it failed.
			if (ApkFileUtil.copyToBackup(path)) {
				// Message 1 means the copy was made and 0 that it failed, which the handler turns
				// into the two counters.
				activity.handler.sendEmptyMessage(1);
			} else {
				activity.handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 异步任务加载数据
	 */
	static class LoadTask extends AsyncTask<Void, Void, Void> {

		/**
		 * AsyncTask runs onPreExecute on the UI thread, then doInBackground off it, then
		 * onPostExecute back on it, so the dialog is shown before loading and dismissed after.
		 */
		private BackupActivity activity;

		LoadTask(BackupActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the UI thread; the list is only handed to the adapter in onPostExecute,
			// after this returns.
			activity.appList = ApkFileUtil.getInstalledUserApps(activity);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is cancelable, so it may already be closed; dismissing is skipped then,
			// and also when the screen is finishing.
			if (!activity.isFinishing() && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// An empty result leaves the list without an adapter, so the adapter field stays null,
			// which the row and select-all handlers check.
			if (activity.appList.size() > 0) {
				activity.adapter = new AppsAdatpter(activity);
				activity.listView.setAdapter(activity.adapter);
			}
		}

		@Override
		protected void onPreExecute() {
			// No title, indeterminate, and cancelable by the user.
			activity.progressDialog = ProgressDialog.show(activity,
					null, "数据查询中...", true, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.backup);
		setMenuLayoutRes(R.layout.backup);

		packageManager = getPackageManager();

		listView = (ListView) findViewById(R.id.app_list);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Tapping a row flips that app's flag and redraws, so the row's box follows the
				// model.
				AppInfo appInfo = appList.get(position);

				if (appInfo.checked) {
					appInfo.checked=false;
				} else {
					appInfo.checked=true;
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});

		selectAllBox = (CheckBox) findViewById(R.id.app_all_check);
		selectAllBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Sets every loaded app to the select-all state; before the list loads the change
				// is ignored.
				if (appList != null && appList.size() > 0) {
					for (AppInfo appInfo : appList) {
						appInfo.checked=isChecked;
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		backupButton = (Button) findViewById(R.id.btn_backup);
		stopButton = (Button) findViewById(R.id.btn_stopbackup);
		doneButton = (Button) findViewById(R.id.btn_done);

		doneButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		backupButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressText = (TextView) findViewById(R.id.progress_text);
		progressLayout = (FrameLayout) findViewById(R.id.progress_linear);

		((ImageButton) findViewById(R.id.btn_back))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		((ImageButton) findViewById(R.id.btn_menu))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BackupActivity.this,
								MainActivity.class);
						// CLEAR_TOP returns to an existing MainActivity and closes the screens
						// above it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

		// 开始异步加载应用列表
		new LoadTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		// Lets the pool's threads end once their copies are done.
		executor.shutdown();
		super.onDestroy();
	}
}
