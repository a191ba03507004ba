/*
 * Shows a titled list of menu items received from the launching screen as a serialized ListResult.
 * onCreate reads the extras written by start, fills the list through TypeListActivity$MyAdapter,
 * and wires the row, back and home listeners. A row tap may load a new result and open another
 * TypeListActivity, so menus nest one screen at a time.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.ListResult;
import com.ct.ct10000.util.FavourableUtil;
import com.ct.ct10000.view.ScrollForeverTextView;

public class TypeListActivity extends BaseActivity {

    private ListResult result;
    private ListView listView;
    private TextView titleView;
    
    /**
     * Any BaseResult is accepted here, but onCreate only shows items when it is a ListResult.
     */
    public static void start(Activity activity, BaseResult result,String title){
        Intent intent = new Intent(activity, TypeListActivity.class);
        intent.putExtra("BaseResult", result);
        intent.putExtra("Title", title);
        activity.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window feature requests before setContentView, so this order has to
        // stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_type_list);
        setMenuLayoutRes(R.layout.activity_type_list);
   
		ScrollForeverTextView ticker = (ScrollForeverTextView) findViewById(R.id.tvTicker);
		FavourableUtil.startScrolling(TypeListActivity.this, ticker, true);

        try{
            Intent intent = getIntent();
            // A missing extra gives null, and a result of another class fails the cast and is
            // logged; either way result stays null and the list stays empty.
            result = (ListResult) intent.getSerializableExtra("BaseResult");
        }catch(Exception e){
            e.printStackTrace();
        }
        
        listView = (ListView) findViewById(R.id.list);
        
        listView.setOnItemClickListener(new TypeListActivity$1(this));
        
        // With no items no adapter is attached, but the title and the back and home buttons below
        // are still set up.
        if(result!=null&&result.items!=null && !result.items.isEmpty()){
            TypeListActivity$MyAdapter adapter = new TypeListActivity$MyAdapter(this, this, listView);
            listView.setAdapter(adapter);
            adapter.setList(result.items);
        }
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("Title"));
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new TypeListActivity$2(this));
        ImageButton home = (ImageButton) findViewById(R.id.home);
        home.setOnClickListener(new TypeListActivity$3(this));
    }
}
