/*
 * Shows one ranking page of apps and grows it page by page. onCreate reads the first page from the
 * intent, and showPage appends its apps to appList and to the adapter's rows. Tapping the footer
 * fetches the next page on a background thread and hands it back to the UI thread through handler.
 * appList and rows grow together, so a list position indexes both.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.AppItem;
import com.ct.ct10000.api.model.AppListPage;
import com.ct.ct10000.net.ServiceApi;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热门下载的一个排行（HotDownloads 的一页）：extras "page"、"rankCycle"、"condition"。
 * 列表末尾的"更多"取下一页，直到 curPage 等于 totalPage；点击应用从它的 url 下载。
 */
public class HotList extends Activity implements OnItemClickListener {
	AppListPage page;
	String rankCycle;
	String condition;

	ArrayList<AppItem> appList = new ArrayList<AppItem>();
	ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter;
	ListView listView;
	TextView moreView;

	/**
	 * Created while the activity is built on the main thread, so its posts run on the UI thread,
	 * where showPage may touch the adapter.
	 */
	Handler handler = new Handler();
	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_list);
		page = (AppListPage) getIntent().getSerializableExtra("page");
		rankCycle = getIntent().getStringExtra("rankCycle");
		condition = getIntent().getStringExtra("condition");

		listView = (ListView) findViewById(R.id.hot_list);
		moreView = new TextView(this);
		moreView.setText(R.string.sw_more);
		moreView.setGravity(Gravity.CENTER);
		moreView.setPadding(0, 20, 0, 20);
		// The footer sits after every app row, so a row's position equals its index in appList.
		listView.addFooterView(moreView);
		adapter = new SimpleAdapter(this, rows, R.layout.hot_list_item,
				new String[] { "title", "author", "price", "version" },
				new int[] { R.id.hot_item_title, R.id.hot_item_author,
						R.id.hot_item_price, R.id.hot_item_version });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		showPage();
	}

	/**
	 * Appends the apps of page and drops the footer once the last page is shown.
	 */
	void showPage() {
		for (AppItem appItem : page.getAppList()) {
			appList.add(appItem);
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("title", appItem.appTitle);
			row.put("author", "作者:" + appItem.author);
			row.put("price", "价格:" + appItem.price + "元");
			row.put("version", "版本:" + appItem.version);
			rows.add(row);
		}
		adapter.notifyDataSetChanged();
		// Page numbers arrive as strings; for example, curPage "3" and totalPage "3" remove the
		// footer, so no further page can be requested.
		if (Integer.parseInt(page.getCurPage()) >= Integer.parseInt(page.getTotalPage())) {
			listView.removeFooterView(moreView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view != moreView) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).url)));
			return;
		}
		// For curPage "2" this asks for page "3". page is only replaced after a successful load,
		// so a failed load leaves the same next page to retry.
		final String nextPage = String.valueOf(Integer.parseInt(page.getCurPage()) + 1);
		try {
			// Inside the ActivityGroup a dialog is shown on the group's window.
			loadingDialog = ProgressDialog.show(getParent(), null, "数据加载中，请稍后...");
		} catch (Exception e) {
		}
		new Thread() {

			@Override
			public void run() {
				AppListPage next = null;
				try {
					next = ServiceApi.getPluginFilterList(HotList.this, condition, nextPage, rankCycle);
				} catch (JSONException e) {
					// A JSONException leaves next null, which the posted code reports with the
					// busy toast.
					e.printStackTrace();
				}
				final AppListPage result = next;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Dismiss is guarded because the dialog may never have been shown if
						// ProgressDialog.show threw.
						try {
							loadingDialog.dismiss();
						} catch (Exception e) {
						}
						if (null == result || result.getAppList().isEmpty()) {
							Toast.makeText(HotList.this, "对不起，系统繁忙，请稍候再试！",
									Toast.LENGTH_LONG).show();
						} else {
							page = result;
							showPage();
						}
					}
				});
			}
		}.start();
	}
}
