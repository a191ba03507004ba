/*
 * Opens the page at the jumpURL extra in an in-app WebView, under the Title extra, with back, menu
 * and favourite buttons. A progress bar covers the start of loading and is hidden once progress
 * passes 20 percent. Link taps load in the same WebView.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.util.FavourableUtil;
import com.ct.ct10000.view.ScrollForeverTextView;

public class YouHuiDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_c);

		((ScrollForeverTextView) findViewById(R.id.xTitleText)).setText(getIntent().getStringExtra("Title"));
		// No launch helper exists here, so callers must put jumpURL and Title into the Intent
		// themselves.
		String jumpURL = getIntent().getStringExtra("jumpURL");
		
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		FavourableUtil.startFlipping(this,flipper, R.anim.push_left_in);
		FavourableUtil.setOnClickFavourable(this,(ImageButton)findViewById(R.id.favBtn));
		
		((ImageButton) findViewById(R.id.backBtn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
				
		((ImageButton) findViewById(R.id.menuBtn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(YouHuiDetailActivity.this,MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
	 	progressBar = (ProgressBar)findViewById(R.id.mprogressBar);
	 	
	 	WebView mWebView = (WebView) findViewById(R.id.webView);
	 	mWebView.loadUrl(jumpURL);
	 	mWebView.setWebChromeClient(new WebChromeClient(){

	 		@Override
	 		public void onProgressChanged(WebView view, int newProgress) {
	 			super.onProgressChanged(view, newProgress);
	 			
	 			// The test is strictly greater than 20: a report of 20 keeps the bar, 21 hides it,
	 			// and later reports just hide it again.
	 			if(newProgress>20)
	 				progressBar.setVisibility(View.GONE);
	 			
	 		}
		 	});
	 	WebSettings webSettings = mWebView.getSettings();
	 	
	 	webSettings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps each followed link inside this
				// WebView rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
			
	 	});
		
		setMenuLayoutRes(R.layout.homemenu);
	}

	/**
	 * Kept as a field so the anonymous WebChromeClient can reach it.
	 */
	ProgressBar progressBar;
}
