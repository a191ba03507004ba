/*
 * Loads one month's bill detail off the UI thread and hands it back to the MonthActivity that
 * started it. doInBackground builds a signed request from a method name and a link, then sends it
 * through ChmoApi. onPostExecute hides the page's spinner. It then either renders the result into
 * the page's container or shows a busy toast.
 */
package com.ct.ct10000.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.UrlResult;
import com.ct.ct10000.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

final class MonthActivity$GetMonthDataTask extends AsyncTask<String, Void, BaseResult>
{
  private LinearLayout container;
  
  private MonthActivity activity;
  
  private ProgressBar progressBar;
  
  private int position;
  
  public MonthActivity$GetMonthDataTask(MonthActivity activity, ProgressBar progressBar, LinearLayout container, int position)
  {
    this.activity = activity;
    this.progressBar = progressBar;
    this.container = container;
    this.position = position;
  }
  
  /**
   * params must hold the method at index 0 and the link at index 1, which is the order loadMonth
   * uses. A single timestamp is read once and used both as the map value and as the prefix of the
   * signed string (timestamp + link), so the two always match.
   */
  protected BaseResult doInBackground(String[] params)
  {
	HashMap paramsMap = new HashMap();
	String method = params[0];
	String url = params[1];
	paramsMap.put("method",method);
	paramsMap.put("link",url);
	String timestamp = System.currentTimeMillis() + "";
	paramsMap.put("timestamp",timestamp);
  	String signature = SignUtil.getSignature(this.activity,timestamp + url);
    paramsMap.put("sig",signature);
    return ChmoApi.sendRequest(this.activity, paramsMap);
  }

  /**
   * A result counts as success only when resultCode is exactly "00"; it is then cast to UrlResult
   * for rendering. A null result and any other code, including an empty one, show the same long
   * toast and leave the container empty.
   */
  protected void onPostExecute(BaseResult result)
  {
	progressBar.setVisibility(View.INVISIBLE);
	if (null != result) {
	      if (!TextUtils.isEmpty(result.resultCode) && result.resultCode.equals("00")) {
	          this.activity.renderDetail((UrlResult)result, this.container);
	      } else {
	        Toast.makeText(this.activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
	      }
	    } else {
	      Toast.makeText(this.activity, "对不起，系统繁忙，请稍候再试！", Toast.LENGTH_LONG).show();
	    }
  }
}
