/*
 * Screen that lists the menu items of one menu type. onCreate sets the title from the "Title"
 * extra and starts a flipping banner. It also sets up an empty list with the item click listener,
 * and back and menu buttons that both finish the screen. Last, it starts GetMainInfoList with the
 * "Menutype" extra, and that task later swaps in a filled adapter.
 */
package com.ct.ct10000.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.util.FavourableUtil;

public class MainInfoListActivity extends BaseActivity {
	private TextView titleView;

	/**
	 * Package-visible so GetMainInfoList can set its adapter.
	 */
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list);
		setMenuLayoutRes(R.layout.list);
		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(getIntent().getStringExtra("Title"));

		ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		FavourableUtil
				.startFlipping(this, viewFlipper, R.color.list_favourable_text);

		listView = (ListView) findViewById(R.id.list);

		listView.setAdapter(new MainInfoListActivity$ListAdpter(this));
		listView.setLongClickable(true);
		listView.setOnItemClickListener(new MainInfoListActivity$1(this));
		ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new MainInfoListActivity$2(this));
		ImageButton menuBtn = (ImageButton) findViewById(R.id.menuBtn);
		menuBtn.setOnClickListener(new MainInfoListActivity$3(this));
		String menuType = getIntent().getStringExtra("Menutype");
		// Started last, so listView is already assigned when onPostExecute uses it.
		new MainInfoListActivity$GetMainInfoList(this, menuType).execute(new String[0]);
	}
}
