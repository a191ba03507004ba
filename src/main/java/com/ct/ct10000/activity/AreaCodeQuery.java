package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ct.ct10000.api.model.AreaCodeResult;

/**
 * Looks up an area code from a city name, or a city from an area code, on a background thread.
 */
public class AreaCodeQuery extends BaseActivity {
    EditText areaCodeInput;
    EditText cityInput;
    Context context;
    /**
     * Written by the worker thread, then read on the UI thread by the posted Runnable.
     */
    AreaCodeResult result;
    private Button queryCityButton = null;
    private Button queryCodeButton = null;
    ProgressDialog progressDialog = null;
    /**
     * Created while the activity is constructed on the UI thread, so posted Runnables run there.
     */
    Handler handler = new Handler();

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the title bar; this has to happen before setContentView.
        requestWindowFeature(1);
        setContentView(2130903045);
        setMenuLayoutRes(2130903045);
        this.cityInput = (EditText) findViewById(2131427361);
        this.areaCodeInput = (EditText) findViewById(2131427363);
        this.queryCityButton = (Button) findViewById(2131427362);
        this.queryCodeButton = (Button) findViewById(2131427364);
        // Kept so the background threads can pass a Context to ChmoApi.
        this.context = this;
        this.queryCityButton.setOnClickListener(new AreaCodeQuery$1(this));
        this.queryCodeButton.setOnClickListener(new AreaCodeQuery$2(this));
        ((ImageButton) findViewById(2131427337)).setOnClickListener(new AreaCodeQuery$3(this));
        ((ImageButton) findViewById(2131427338)).setOnClickListener(new AreaCodeQuery$4(this));
    }
}
