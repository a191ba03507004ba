/*
 * Lists the menu items of a ListResult passed in through launch and opens a detail screen for the
 * one tapped. launch packs the result and a title into the Intent, and onCreate reads them back.
 * The adapter shows each MenuItem's title from the shared items list. A tap runs LoadingDataTask
 * with that item's method and parameter map. When the returned result has type "6", it goes to
 * YouHuiDetail02Activity with the item's title.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.ListResult;
import com.ct.ct10000.api.model.MenuItem;
import com.ct.ct10000.task.LoadingDataTask;
import com.ct.ct10000.task.LoadingDataTask.CallBackResult;

import java.util.ArrayList;
import java.util.HashMap;

public class YouHuiActivity extends BaseActivity {
	private ListView listView;
	private ListResult result;
	
	ArrayList items;

	/**
	 * Callers must pass a ListResult, because onCreate casts the extra to that type.
	 */
	public static void launch(Activity activity, BaseResult baseResult,
			String title) {
		Intent intent = new Intent(activity, YouHuiActivity.class);
		intent.putExtra("BaseResult", baseResult);
		intent.putExtra("Title", title);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.products);
		setMenuLayoutRes(R.layout.products);
		listView = (ListView) findViewById(R.id.listView);
		Intent intent = getIntent();
		result = (ListResult) intent
				.getSerializableExtra("BaseResult");
		((TextView) findViewById(R.id.xTitleText)).setText(intent
				.getStringExtra("Title"));
		
		// The adapter reads this field directly, so it must be set before setAdapter runs.
		items = result.items;
		listView.setAdapter(new MyListAdapter());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				final MenuItem item = (MenuItem) parent
						.getItemAtPosition(position);
				// Stays null when the item has no params object or that object holds no map; the
				// task then receives null.
				HashMap map = null;
				if(item.params != null && item.params.params != null) map = item.params.params;
				// The task gets item.method as its first argument. Only a result of type "6" leads
				// anywhere; any other type is ignored.
				new LoadingDataTask(YouHuiActivity.this,map, new CallBackResult() {
					@Override
					public void callBack(BaseResult baseResult) {
						// type "6" opens the detail page
						if (baseResult.type.equals("6")) {
							YouHuiDetail02Activity.launch(YouHuiActivity.this,
									baseResult, item.title);
						}
					}
				}).execute(new String[] { item.method, null });
			}
		});
		((ImageButton) findViewById(R.id.backBtn))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		((ImageButton) findViewById(R.id.menuBtn))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(YouHuiActivity.this,
								MainActivity.class);
						// If MainActivity is already in the task, CLEAR_TOP closes every screen
						// above it instead of stacking another copy on top.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
	}

	final class MyListAdapter extends BaseAdapter {

		public final int getCount() {
			return items.size();
		}

		public final Object getItem(int position) {
			return items.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView,
				ViewGroup viewgroup) {
			View view;
			Holder holder;
			// Reuses a recycled row and its Holder when one is given, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.activity_items,
						null);
				holder = new Holder();
				holder.titleView = (TextView) view
						.findViewById(R.id.activity_titile_id);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			holder.titleView.setText(((MenuItem) items.get(position)).title);
			return view;
		}

		class Holder {
			TextView titleView;
		}

	}
}
