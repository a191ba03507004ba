/*
 * Login screen. It fills the phone and password fields from SharedPreferences, checks the input
 * when login is pressed, saves or clears the stored credentials according to the remember
 * checkbox, and then starts LoginTask. The guest button stores a session key of "0" and goes
 * straight to MainActivity. The back key ends statistics and finishes through SignUtil, and the
 * options menu is kept from opening.
 */
package com.ct.ct10000.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.ct.ct10000.task.LoginTask;
import com.ct.ct10000.util.AppConfig;
import com.ct.ct10000.util.PhoneNumberValidator;
import com.ct.ct10000.util.SignUtil;
import com.ct.ct10000.view.RemoteImageView;
import com.mellerex.stat.StatAgent;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {

	EditText phoneEdit;
	EditText passwordEdit;
	EditText codeEdit;
	private Button loginButton;
	private LinearLayout captchaLayout;
	private RemoteImageView captchaImage;
	private Button refreshButton;
	String phone;
	String password;
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;

	CheckBox rememberCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		setMenuLayoutRes(R.layout.activity_login);
		AppConfig.menuCache = null; // 清空menu缓存
		preferences = getSharedPreferences(AppConfig.PREFS_NAME,
				Context.MODE_PRIVATE);
		// This single editor is shared by the login and guest listeners, and each of them commits
		// its own writes.
		editor = preferences.edit();

		phoneEdit = (EditText) findViewById(R.id.phone);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		passwordEdit = (EditText) findViewById(R.id.password);
		codeEdit = (EditText) findViewById(R.id.code);
		loginButton = (Button) findViewById(R.id.login);

		// The default is an empty string, so the fields start blank until credentials have been
		// saved with the remember box checked.
		phone = preferences.getString(AppConfig.KEY_LOGIN_PHONE, "");
		password = preferences.getString(AppConfig.KEY_PASSWORD, "");
		phoneEdit.setText(phone);
		passwordEdit.setText(password);

		captchaLayout = (LinearLayout) findViewById(R.id.captcha_layout);
		captchaImage = (RemoteImageView) findViewById(R.id.captcha_image);
		refreshButton = (Button) findViewById(R.id.refresh);
		rememberCheckBox = (CheckBox) findViewById(R.id.remember);

		phoneEdit.setFocusable(true);
		phoneEdit.requestFocus();

		loginButton.setOnClickListener(new View.OnClickListener() {
			private LoginActivity activity = LoginActivity.this;

			@Override
			public void onClick(View v) {
				// The text is read again on every click, so edits made after the fields were
				// prefilled are used.
				activity.phone = activity.phoneEdit.getText().toString();
				activity.password = activity.passwordEdit.getText().toString();
				String yanzhengma = activity.codeEdit.getText().toString();

				// The checks run in this order: phone present, phone format, password present. The
				// first failure shows a toast and returns before anything is saved or sent. The
				// captcha field is not checked.
				if (activity.phone == null || "".equals(activity.phone)) {
					Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (!PhoneNumberValidator.isPhoneNumber(activity.phone)) {
					Toast.makeText(activity, "请输入正确的手机号码格式", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (activity.password == null || "".equals(activity.password)) {
					Toast.makeText(activity, "请输入密码", Toast.LENGTH_LONG).show();
					return;
				}

				// Credentials are saved or cleared before LoginTask starts, so the stored values
				// change even if the login later fails. Unchecking the box overwrites all three
				// keys with "", which leaves the fields empty on the next start.
				if (activity.rememberCheckBox.isChecked()) {
					activity.editor.putString(AppConfig.KEY_LOGIN_PHONE,
							activity.phone);
					activity.editor.putString(AppConfig.KEY_PASSWORD,
							activity.password);
					activity.editor.putString(AppConfig.KEY_VERITY, yanzhengma);
					activity.editor.commit();
				} else {
					activity.editor.putString(AppConfig.KEY_LOGIN_PHONE, "");
					activity.editor.putString(AppConfig.KEY_PASSWORD, "");
					activity.editor.putString(AppConfig.KEY_VERITY, "");
					activity.editor.commit();
				}
				/*
				 * 开启登陆Task
				 */
				LoginTask loginTask = new LoginTask(activity, false);
				// The arguments are phone, password, the fixed value "2" and the captcha text,
				// which may be empty.
				loginTask.execute(new String[] { activity.phone,
						activity.password, "2", yanzhengma });
			}

		});

		Button guestButton = (Button) findViewById(R.id.guest);
		guestButton.setOnClickListener(new View.OnClickListener() {
			private LoginActivity activity = LoginActivity.this;

			@Override
			public void onClick(View v) {
				// The "0" session key is committed before MainActivity starts. finish removes this
				// screen from the back stack.
				activity.editor.putString(AppConfig.KEY_SESSION_KEY, "0");
				activity.editor.commit();
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling. StatAgent.onAppStop runs first, and then
		// SignUtil.finishActivity closes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StatAgent.onAppStop();
			SignUtil.finishActivity(this);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false keeps the options menu from opening on this screen.
		return false;
	}

}
