package com.ct.ct10000.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.NodeInfoListDto;

import java.util.ArrayList;

/**
 * Lists the business halls or WiFi hotspots that LocationQuery found (extras "BaseResult", a
 * NodeInfoListDto, and "Title"). A tap loads the node's detail and opens its detail screen.
 */
public class NodeInfoActivity extends BaseActivity {

	NodeInfoListDto nodeListDto;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.node_info);
		setMenuLayoutRes(R.layout.node_info);

		nodeListDto = (NodeInfoListDto) getIntent().getSerializableExtra("BaseResult");
		title = getIntent().getStringExtra("Title");
		((TextView) findViewById(R.id.title)).setText(title);

		// QueryNodeInfoTask only passes on a non-empty nodeList.
		ArrayList<String> names = new ArrayList<String>();
		for (NodeInfoListDto.Item item : nodeListDto.nodeList) {
			names.add(item.noteName);
		}
		ListView nodeList = (ListView) findViewById(R.id.node_list);
		nodeList.setAdapter(new ArrayAdapter<String>(this, R.layout.node_info_item, names));
		nodeList.setOnItemClickListener(new NodeInfoActivity$1(this));

		((ImageButton) findViewById(R.id.back)).setOnClickListener(new NodeInfoActivity$2(this));
		((ImageButton) findViewById(R.id.menu)).setOnClickListener(new NodeInfoActivity$3(this));
	}
}
