package com.ct.ct10000.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ct.ct10000.R;

/**
 * Looks up where a phone number belongs (province, city and area code) with
 * ChmoApi.queryNumArea, off the UI thread, and shows the answer in a message box.
 */
public class CallerlocQuery extends BaseActivity {
    EditText numberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.callerloc_query);
        setMenuLayoutRes(R.layout.callerloc_query);
        numberInput = (EditText) findViewById(R.id.number_input);
        ((Button) findViewById(R.id.query_number_button)).setOnClickListener(new CallerlocQuery$1(this));
        ((ImageButton) findViewById(R.id.back)).setOnClickListener(new CallerlocQuery$2(this));
        ((ImageButton) findViewById(R.id.home)).setOnClickListener(new CallerlocQuery$3(this));
    }
}
