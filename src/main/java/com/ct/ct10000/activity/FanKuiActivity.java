/*
 * Shows a feedback form. The user picks one of four feedback types in a radio group, types a
 * message of 1 to 50 characters and submits it to ChmoApi.addNotion on a background AsyncTask.
 * onCreate also registers the advertising defaults, starts the flipping favourable banner and
 * wires the back and home buttons. The radio listener keeps feedbackType current, and the submit
 * button copies the type and the text into the task when it starts it. A non-null result closes
 * the screen; a null one keeps it open with a busy message so the user can retry.
 */
package com.ct.ct10000.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.util.FavourableUtil;
import com.mellerex.ad.AdView;

/**
 * 反馈留言
 */
public class FanKuiActivity extends BaseActivity {

	/**
	 * Static, so the bitmap and the ad settings are shared by every instance of this screen. Each
	 * onCreate decodes the resource again and replaces the bitmap.
	 */
	private static Bitmap adBitmap;
	private static String adAppId = "YOUR_AD_APP_ID";
	private static String adChannelId = "YOUR_AD_CHANNEL_ID";
	private static String adKey = "YOUR_AD_KEY";
	private static String serverUrl = "http://wap.carrier.example";
	String feedbackText;
	/**
	 * Starts as "01", the same code the rb1 case sets, so submitting without touching the radio
	 * group sends "01".
	 */
	String feedbackType = "01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		adBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_bg);
		// Registers the ad defaults before setContentView inflates the layout.
		AdView.setDefaults(adAppId, adChannelId, adKey, adBitmap, serverUrl);
		setContentView(R.layout.fankui);
		setMenuLayoutRes(R.layout.fankui);
		
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper_fankui);
		FavourableUtil.startFlipping(this, flipper, R.color.favourable_text);
		
		ImageButton favourableButton = (ImageButton)findViewById(R.id.btn_more_top_favourable);
		FavourableUtil.setOnClickFavourable(this, favourableButton);
		
		ImageButton top_back_btn = (ImageButton)findViewById(R.id.top_back_btn);
		top_back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FanKuiActivity.this.finish();
			}
		});
		
		ImageButton top_home_btn = (ImageButton)findViewById(R.id.top_home_btn);
		top_home_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent homeIntent=new Intent(FanKuiActivity.this,MainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing MainActivity in the
				// task are finished instead of a new copy being stacked on top.
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
			}
		});
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id other than rb1 to rb4 falls through every case and leaves
				// feedbackType unchanged.
				switch (checkedId) {
				case R.id.rb1:
					feedbackType = "01";
					break;
				case R.id.rb2:
					feedbackType = "02";
					break;
				case R.id.rb3:
					feedbackType = "03";
					break;
				case R.id.rb4:
					feedbackType = "04";
					break;
				}
				
			}
		});
		
		final EditText text = (EditText) findViewById(R.id.feedbackText);
		Button sure = (Button) findViewById(R.id.feedbackSure);
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String message = text.getText().toString();
				if (message==null||message.equals("")) {
					Toast.makeText(FanKuiActivity.this, "请输入您的宝贵意见！", Toast.LENGTH_LONG).show();
				} else if (message.length()>50){
					Toast.makeText(FanKuiActivity.this, "反馈意见不能超过50个字！", Toast.LENGTH_LONG).show();
				} else {
					feedbackText = message;
					new AsyncTask<String, Void, BaseResult>() {
						private ProgressDialog progressDialog;

						@Override
						protected final BaseResult doInBackground(String... params) {
						    // The parameters arrive in execute order: params[0] is the type and
						    // params[1] the text. These locals shadow the fields, and their values
						    // were fixed when execute ran, so changing the radio choice
						    // mid-request does not change what is sent.
						    String feedbackType = params[0];
						    String feedbackText = params[1];
						    
							return ChmoApi.addNotion(FanKuiActivity.this, feedbackType,feedbackText);
						}

						@Override
						protected final void onPostExecute(BaseResult result) {
							try {
								// If ProgressDialog.show failed in onPreExecute, progressDialog is
								// still null here, and the catch absorbs the resulting exception.
								progressDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Any non-null BaseResult counts as success, and its contents are not
							// inspected.
							if (result != null) {
								Toast.makeText(FanKuiActivity.this, "提交成功 ，感谢您的支持！",
										Toast.LENGTH_LONG).show();
								 FanKuiActivity.this.finish();
							} else {
								Toast.makeText(FanKuiActivity.this, "对不起，系统繁忙，请稍候再试！",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						protected final void onPreExecute() {
							try {
								progressDialog = ProgressDialog.show(FanKuiActivity.this, null, "请稍候...");
								// Cancelling only hides the dialog. The request keeps running, and
								// onPostExecute still shows its toast and may finish the screen.
								progressDialog.setCancelable(true);
							} catch (Exception e) {
							}
						}
					}.execute(feedbackType,feedbackText);
				}
			}
		});
	}

}
