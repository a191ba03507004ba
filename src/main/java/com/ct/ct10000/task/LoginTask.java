package com.ct.ct10000.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.ct.ct10000.activity.MainActivity;
import com.ct.ct10000.api.ChmoApi;
import com.ct.ct10000.api.model.LoginResponse;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.view.DialogUtil;

/**
 * Logs in with {account, pwd, type, code} (type "1": the line's own IMSI, "2": account and
 * password). Code "00" stores the session and the phone and opens the home screen; "07" shows the
 * session-expired dialog; any other code shows the auto-login dialog (auto) or the server's
 * message.
 */
public class LoginTask extends AsyncTask<String, Void, LoginResponse> {

	Activity activity;
	private boolean auto;
	private ProgressDialog progressDialog;

	public LoginTask(Activity activity, boolean auto) {
		this.activity = activity;
		this.auto = auto;
	}

	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, null, "正在登录,请稍候...", true, true,
				new CancelListener(this));
	}

	protected LoginResponse doInBackground(String... params) {
		return ChmoApi.login(activity, params[0], params[1], params[2], params[3]);
	}

	protected void onPostExecute(LoginResponse result) {
		progressDialog.dismiss();
		if ("00".equals(result.resultCode)) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(AppConfig.PREFS_NAME,
					Context.MODE_PRIVATE).edit();
			editor.putString(AppConfig.KEY_SESSION_KEY, result.sessionId);
			editor.putString(AppConfig.KEY_PHONE, result.phone);
			editor.commit();
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		} else if ("07".equals(result.resultCode)) {
			DialogUtil.showSessionExpired(activity);
		} else if (auto) {
			showAutoLoginDialog();
		} else {
			Toast.makeText(activity, result.message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Offers to force the CTWAP gateway and retry, or to log in with an account.
	 */
	void showAutoLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.icon_alert);
		builder.setTitle("自动登录失败");
		builder.setMessage("无法识别本机号码，请强制切换为CTWAP登录或使用账号登录。");
		builder.setCancelable(false);
		builder.setPositiveButton("强制切换", new ForceSwitchListener(this));
		builder.setNegativeButton("账号登录", new LoginRedirectListener(this));
		builder.create().show();
	}
}
