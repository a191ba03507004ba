/*
 * Lists the WAP sites of one category: onCreate turns each WapItem from the intent into a name and
 * description row for a SimpleAdapter, and a tap opens the item's url with an ACTION_VIEW intent.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.WapItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个 WAP 分类的站点列表（WapListGroup 的一页，extra "waplist"）；点击打开站点。
 */
public class WapList extends Activity implements OnItemClickListener {
	ArrayList<WapItem> wapList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wap_list);
		// The extra must be an ArrayList of WapItem; wapList is kept so that onItemClick can look
		// up a tapped row's url.
		wapList = (ArrayList<WapItem>) getIntent().getSerializableExtra("waplist");

		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (WapItem wapItem : wapList) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("name", wapItem.name);
			row.put("desc", wapItem.desc);
			rows.add(row);
		}
		ListView listView = (ListView) findViewById(R.id.wap_list);
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.wap_list_item,
				new String[] { "name", "desc" },
				new int[] { R.id.wap_item_name, R.id.wap_item_desc }));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header or footer, so position indexes wapList directly; the URL goes to
		// whatever app handles ACTION_VIEW.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wapList.get(position).url)));
	}
}
