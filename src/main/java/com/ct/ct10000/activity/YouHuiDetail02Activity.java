/*
 * Shows the text of a UrlResult as HTML, under the title passed through launch, with back and menu
 * buttons. The layout's flipper and favourite button are handed to FavourableUtil before the
 * content is read from the Intent.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.UrlResult;
import com.ct.ct10000.util.FavourableUtil;
import com.ct.ct10000.view.ScrollForeverTextView;

public class YouHuiDetail02Activity extends BaseActivity {
	private UrlResult detail;
	
	public static void launch(Activity activity,BaseResult baseResult,String title){
		Intent intent = new Intent(activity,YouHuiDetail02Activity.class);
		intent.putExtra("BaseResult", baseResult);
		intent.putExtra("Title", title);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_c_02);
		setMenuLayoutRes(R.layout.activity_c_02);
	
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		FavourableUtil.startFlipping(this,flipper, R.anim.push_left_in);
		FavourableUtil.setOnClickFavourable(this,(ImageButton)findViewById(R.id.favBtn));
	
		// Callers must pass a UrlResult; the cast fails for any other BaseResult.
		detail = (UrlResult) getIntent().getSerializableExtra("BaseResult");
	
		((ScrollForeverTextView) findViewById(R.id.xTitleText)).setText(getIntent().getStringExtra("Title"));
		
		TextView dialogTitleText = (TextView) findViewById(R.id.dialogTitleText);
		// The regex matches a literal backslash followed by n, so an escaped break in content such
		// as a\nb becomes a real newline before HTML parsing.
		dialogTitleText.setText(Html.fromHtml(detail.content.replaceAll("\\\\n", "\n")));
		// LinkMovementMethod makes links in the parsed HTML respond to taps.
		dialogTitleText.setMovementMethod(LinkMovementMethod.getInstance());

		((ImageButton) findViewById(R.id.backBtn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	
		((ImageButton) findViewById(R.id.menuBtn)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(YouHuiDetail02Activity.this,MainActivity.class);
				// Returns to an existing MainActivity and closes the screens stacked above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
}
