/*
 * Shows a hot-phones web page in a WebView under the shared top bar, with the flipping favourable
 * banner and the back and home buttons. A progress bar is hidden the first time load progress
 * passes 20. Every link the page follows is loaded back into the same WebView, with JavaScript
 * enabled.
 */
package com.ct.ct10000.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.util.FavourableUtil;

/**
 * 热门手机
 */
public class HotMobileActivity extends BaseActivity {
    ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotmobile);
		
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper_fankui);
		FavourableUtil.startFlipping(this, flipper, R.color.favourable_text);
		
		ImageButton favourableButton = (ImageButton)findViewById(R.id.btn_more_top_favourable);
		FavourableUtil.setOnClickFavourable(this, favourableButton);
		
		ImageButton top_back_btn = (ImageButton)findViewById(R.id.top_back_btn);
		top_back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HotMobileActivity.this.finish();
			}
		});
		
		ImageButton top_home_btn = (ImageButton)findViewById(R.id.top_home_btn);
		top_home_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HotMobileActivity.this,MainActivity.class);
				// Activities above an existing MainActivity in the task are finished instead of a
				// new MainActivity being stacked on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		progressBar = (ProgressBar)this.findViewById(R.id.progBar);
		WebView webView = (WebView) findViewById(R.id.hotmobileWv);
		webView.loadUrl("http://mobile.vendor.example/hotmobile/");
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Strictly greater than 20, so progress 20 keeps the bar and 21 hides it. Nothing
				// here makes the bar visible again, so later page loads show no bar.
				if (newProgress > 20) {
					progressBar.setVisibility(View.GONE);// 进度超过20时隐藏
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every navigation inside this
				// WebView instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});

		setMenuLayoutRes(R.layout.hotmobile);
	}

}
