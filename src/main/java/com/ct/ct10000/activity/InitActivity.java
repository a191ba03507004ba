/*
 * Start-up screen: it turns off the title bar, sets the INIT skin mode, starts StatAgent
 * statistics and its crash handler on the application context, then runs an automatic LoginTask.
 */
package com.ct.ct10000.activity;

import android.os.Bundle;
import android.view.Window;

import com.ct.ct10000.R;
import com.ct.ct10000.task.LoginTask;
import com.mellerex.stat.StatAgent;

/**
 * 启动界面：启动统计，然后按本机号码自动登录，成功后进入主界面
 */
public class InitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.init);
		setMenuLayoutRes(R.layout.init);
		skinMode = BaseActivity$SKIN_MODE.INIT;

		StatAgent.start(getApplicationContext());
		StatAgent.installCrashHandler(getApplicationContext());

		// logintype 1: the server knows the line by its IMSI
		new LoginTask(this, true).execute(new String[] { "", "", "1", "" });
	}
}
