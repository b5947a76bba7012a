/*
 * Personal tab screen that shows the current login state. One button opens LoginAct when logged
 * out and logs out in place when logged in, and a second button opens SettingActivity.
 */
package com.obdera.chinaacc.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class IndividualAct extends BaseAct implements View.OnClickListener {
	ModelApplication app;
	TextView userView;
	Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual);
		app = (ModelApplication) getApplication();
		((TextView) findViewById(R.id.titlebarTextView)).setText(R.string.tab_individual);
		findViewById(R.id.actionButton).setVisibility(View.GONE);
		userView = (TextView) findViewById(R.id.individual_tv_user);
		loginButton = (Button) findViewById(R.id.individual_btn_login);
		loginButton.setOnClickListener(this);
		findViewById(R.id.individual_btn_setting).setOnClickListener(this);
	}

	/**
	 * Refreshing in onResume picks up a login completed in LoginAct, which finishes back to this
	 * screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showLoginStatus();
	}

	void showLoginStatus() {
		if (app.getLoginStatus()) {
			userView.setText("当前用户：" + app.getSsouid());
			loginButton.setText("退出登录");
		} else {
			userView.setText("未登录");
			loginButton.setText("登录");
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.individual_btn_setting) {
			startActivity(new Intent(this, SettingActivity.class));
		} else if (app.getLoginStatus()) {
			app.logout();
			showLoginStatus();
		} else {
			startActivity(new Intent(this, LoginAct.class));
		}
	}

	/**
	 * Returning false without calling super leaves every key, including back, unhandled by this
	 * screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
