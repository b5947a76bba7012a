package com.obdera.chinaacc.bbs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.base.ui.DialogUtil;
import com.obdera.chinaacc.bbs.entity.ApiResult;
import com.obdera.chinaacc.bbs.net.ApiClient;
import com.obdera.chinaacc.bbs.util.AppInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen whose OK button shows a progress dialog and runs this activity as a Runnable on the
 * single-thread executor. The Runnable posts the credentials to the login API and hands the
 * outcome to LoginHandler. Message 0 carries the reply data when the server code is 0, message 1
 * means a rejected login, and message 3 means a missing response or a non-200 status.
 */
public class LoginAct extends BaseAct implements View.OnClickListener, Runnable {
	EditText nameEdit, passwordEdit;
	ProgressDialog progressDialog;
	Handler handler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		((TextView) findViewById(R.id.titleTextView)).setText("用户登录");
		nameEdit = (EditText) findViewById(R.id.login_edit_name);
		passwordEdit = (EditText) findViewById(R.id.login_edit_password);
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.login_btn_ok).setOnClickListener(this);
		findViewById(R.id.login_btn_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_btn_ok:
			progressDialog = DialogUtil.createProgressDialog(this, "正在登录");
			progressDialog.show();
			AppInitializer.singleThreadExecutor.execute(this);
			break;
		case R.id.login_btn_register:
			startActivity(new Intent(this, RegisterAct.class));
			break;
		// Any other registered view, which here is only backButton, closes the screen.
		default:
			finish();
			break;
		}
	}

	@Override
	public void run() {
		Map params = new HashMap();
		params.put("username", nameEdit.getText().toString());
		params.put("passwd", passwordEdit.getText().toString());
		ApiResult result = ApiClient.getInstance().postLogin(params);
		// A null result comes from an exception inside ApiClient; any non-200 HTTP status is
		// treated the same as a network failure.
		if (result == null || result.getCode() != 200) {
			handler.sendEmptyMessage(3);
		} else {
			Map data = (Map) result.getData();
			// The data map is passed along so LoginHandler can read sid, uid and ssouid from it.
			handler.obtainMessage(((Integer) data.get("code")) == 0 ? 0 : 1, data).sendToTarget();
		}
	}
}
