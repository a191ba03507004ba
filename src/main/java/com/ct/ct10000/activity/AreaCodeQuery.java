/*
 * Screen with two lookups, city to area code and area code to city, each started by its own
 * button. A click shows a progress dialog and starts a worker thread that calls ChmoApi.queryArea
 * and stores the answer in result. The worker then posts a Runnable through handler that dismisses
 * the dialog and shows a MessageBox. The fields are package-private because those helper classes
 * read and write them directly.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.AreaCodeResult;

public class AreaCodeQuery extends BaseActivity {
    EditText areaCodeInput;
    EditText cityInput;
    Context context;
    AreaCodeResult result;
    private Button queryCityButton = null;
    private Button queryCodeButton = null;
    ProgressDialog progressDialog = null;
    /**
     * Built during construction on the main thread, so Runnables that worker threads post to it
     * run there.
     */
    Handler handler = new Handler();

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.area_code_query);
        setMenuLayoutRes(R.layout.area_code_query);
        this.cityInput = (EditText) findViewById(R.id.city_input);
        this.areaCodeInput = (EditText) findViewById(R.id.area_code_input);
        this.queryCityButton = (Button) findViewById(R.id.query_city_button);
        this.queryCodeButton = (Button) findViewById(R.id.query_code_button);
        // context is the activity itself, kept as a field for the helpers that show the dialog and
        // call the API.
        this.context = this;
        this.queryCityButton.setOnClickListener(new AreaCodeQuery$1(this));
        this.queryCodeButton.setOnClickListener(new AreaCodeQuery$2(this));
        ((ImageButton) findViewById(R.id.back)).setOnClickListener(new AreaCodeQuery$3(this));
        ((ImageButton) findViewById(R.id.home)).setOnClickListener(new AreaCodeQuery$4(this));
    }
}
