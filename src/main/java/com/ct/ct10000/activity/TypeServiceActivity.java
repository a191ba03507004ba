/*
 * Builds a form screen at runtime from a BusinessDetail passed in by start, after configuring ad
 * defaults and starting the flipper and favourable button helpers. Each input field adds either a
 * plain or a password EditText to inputViews, in creation order. Each button field gets a
 * TypeServiceActivity$3 listener, which reads the first three of those inputs and runs
 * TypeServiceActivity$ChangePwdTask. The listeners reach this screen through the package-visible
 * inputViews list.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.BusinessDetail;
import com.ct.ct10000.api.model.ControlItem;
import com.ct.ct10000.util.FavourableUtil;
import com.mellerex.ad.AdView;

import java.util.ArrayList;

/**
 * Builds a form at runtime from a BusinessDetail: an optional title and subtitle, one input per
 * input field, a button per button field, and trailing content text.
 */
public class TypeServiceActivity extends BaseActivity {

    /**
     * Stays null when the extra is missing or isn't a BusinessDetail, and then no form rows are
     * added.
     */
    private BusinessDetail serviceInfo;
    private LinearLayout container;
    private LayoutInflater layoutInflater;
    private TextView titleView;
    
    /**
     * Holds the visible EditText of each input field in the order the fields appear;
     * TypeServiceActivity$3 relies on that order when it reads passwords by index.
     */
    ArrayList inputViews = new ArrayList();

    /**
     * Extras are read back in onCreate under these keys. The result must be a BusinessDetail, or no
     * form is built.
     */
    public static void start(Activity activity, BaseResult result,String title) {
        Intent intent = new Intent(activity, TypeServiceActivity.class );
        intent.putExtra("BaseResult", result);
        intent.putExtra("Title", title);
        activity.startActivity(intent);
    }
    
    /**
     * Ad settings passed to AdView.setDefaults on every onCreate, together with the decoded logo.
     */
    private static String adAppId = "YOUR_AD_APP_ID";
    private static String adSlotId = "YOUR_AD_SLOT_ID";
    private static String adKey = "YOUR_AD_KEY";
    /**
     * Static, so it is shared by all instances and replaced with a newly decoded bitmap each time
     * this screen is created.
     */
    private static Bitmap logoBitmap;
    private static String adServerUrl = "http://wap.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android only accepts window feature requests
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ct10000_logo);
        AdView.setDefaults(adAppId, adSlotId, adKey, logoBitmap,adServerUrl);
        setContentView(R.layout.activity_type_service);
		
	    ViewFlipper flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		FavourableUtil.startFlipping(TypeServiceActivity.this, flipper,R.anim.flipper_left_in);
		ImageButton favourableButton = (ImageButton) findViewById(R.id.tvShake);
		FavourableUtil.setOnClickFavourable(TypeServiceActivity.this, favourableButton);

        try{
            Intent intent = getIntent();
            // A missing extra gives null, and an extra of another class fails the cast, which is
            // caught and logged; both leave serviceInfo null.
            serviceInfo = (BusinessDetail) intent.getSerializableExtra("BaseResult");
        }catch(Exception e){
            e.printStackTrace();
        }
        container = (LinearLayout) findViewById(R.id.container);
        layoutInflater = getLayoutInflater();
        titleView = (TextView) findViewById(R.id.title);
        // The heading comes from the Title extra, so it shows even when no form can be built.
        titleView.setText(getIntent().getStringExtra("Title"));
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new TypeServiceActivity$1(this));
        ImageButton home = (ImageButton) findViewById(R.id.home);
        home.setOnClickListener(new TypeServiceActivity$2(this));
        
        if(serviceInfo!=null){
            // Label and desc each become a plain text row above the fields, skipped when null or
            // empty.
            if(serviceInfo.label!=null && !("".equals(serviceInfo.label))){
                TextView labelView = (TextView) layoutInflater.inflate(R.layout.item_label, null);
                labelView.setText(serviceInfo.label);
                container.addView(labelView);
            }
            if(serviceInfo.desc!=null&& !("".equals(serviceInfo.desc))){
                TextView labelView = (TextView) layoutInflater.inflate(R.layout.item_label, null);
                labelView.setText(serviceInfo.desc);
                container.addView(labelView);
            }
            if(serviceInfo.controls!=null && !serviceInfo.controls.isEmpty()){
                ArrayList fields = serviceInfo.controls;
                // Views are added to the container in field order, so the server's control order
                // sets the on-screen order and the order of inputViews.
                for(int i=0;i<fields.size();i++){
                    ControlItem field = (ControlItem) fields.get(i);
                    // Both input kinds share the item_edit layout, which holds a plain and a
                    // password EditText. One of them is hidden, and only the shown one is added to
                    // inputViews.
                    if(field.controlType.equals("input") || field.controlType.equals("input_pwd")) {
                        if(field.operaName!=null&& !(field.operaName.equals(""))){
                            TextView labelView = (TextView) layoutInflater.inflate(R.layout.item_label, null);
                            labelView.setText(field.operaName);
                            container.addView(labelView);
                        }
                        LinearLayout editLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_edit, null);
                        EditText editText = (EditText) editLayout.findViewById(R.id.input);
                        EditText pwdText = (EditText) editLayout.findViewById(R.id.password);
                        if(field.controlType.equals("input_pwd")){
                            editText.setVisibility(View.GONE);
                            pwdText.setVisibility(View.VISIBLE);
                            inputViews.add(pwdText);
                        }
                        else{
                            editText.setVisibility(View.VISIBLE);
                            pwdText.setVisibility(View.GONE);
                            inputViews.add(editText);
                        }
                        container.addView(editLayout);
                    }
                    // This is not an else branch, but the control types are distinct strings, so a
                    // field matches at most one block. An unknown type adds nothing.
                    if(field.controlType.equals("button")){
                        if(field.operaName!=null&& !(field.operaName.equals(""))){
                            TextView labelView = (TextView) layoutInflater.inflate(R.layout.item_label, null);
                            labelView.setText(field.operaName);
                            container.addView(labelView);
                        }
                        LinearLayout buttonLayout = (LinearLayout) layoutInflater.inflate(R.layout.item_button_1, null);
                        Button button = (Button) buttonLayout.findViewById(R.id.sumbit);
                        buttons.add(button);
                        button.setText(field.buyButtonContent);
                        // Every button field gets the same password-change listener whatever its
                        // text, so any button on the form submits the first three inputs.
                        button.setOnClickListener(new TypeServiceActivity$3(this));
                        container.addView(buttonLayout);
                    }
                }
            }
            if(serviceInfo.notice!=null&& !("".equals(serviceInfo.notice))){
                TextView labelView = (TextView) layoutInflater.inflate(R.layout.item_label, null);
                Log.i("tt",serviceInfo.notice);
                // The pattern matches a backslash followed by the letter n, written as two
                // characters. Notice text sent with that escape between two sentences is therefore
                // shown on two lines.
                labelView.setText(serviceInfo.notice.replaceAll("\\\\n", "\n") );
                container.addView(labelView);
            }
        }
        setMenuLayoutRes(R.layout.activity_type_service);
    }
}
