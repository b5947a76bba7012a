/*
 * Registration screen. onClick checks that username, password and its confirmation are non-empty
 * and equal, shows a progress dialog and queues run on AppInitializer's single-thread executor.
 * run posts the registration form and, on a success code, queries the profile status of the new
 * account. Each branch ends by sending one empty message to handler whose what is one of the code
 * constants.
 */
package com.obdera.chinaacc.bbs;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.base.crypto.Encryptor;
import com.obdera.base.ui.DialogUtil;
import com.obdera.base.ui.ToastUtil;
import com.obdera.chinaacc.bbs.net.ApiClient;
import com.obdera.chinaacc.bbs.util.AppConfig;
import com.obdera.chinaacc.bbs.util.AppInitializer;
import com.obdera.chinaacc.bbs.entity.ApiResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterAct extends BaseAct implements View.OnClickListener, Runnable {
	private EditText codeEdit, passwordEdit, pwEnsureEdit, nameEdit,
			phoneEdit;
	private String username, password, confirmPassword;
	ProgressDialog progressDialog;
	/**
	 * Message codes passed to handler as what; the five values are distinct, and errorCode also
	 * covers unknown server codes.
	 */
	private final int successCode = 0, existingUserCode = 1, failCode = 2,
			errorCode = -1, networkErrorCode = 3;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_btn_cancel:
			finish();
			break;
		case R.id.register_btn_ok:
			username = codeEdit.getText().toString();
			// Each failed check focuses the offending field, shows a hint and returns before any
			// request is made.
			if (username == null || username.equals("")) {
				codeEdit.requestFocus();
				ToastUtil.show(this, R.string.bbs_code_input);
				return;
			}
			password = passwordEdit.getText().toString();
			if (password == null || password.equals("")) {
				passwordEdit.requestFocus();
				ToastUtil.show(this, R.string.bbs_pw_input);
				return;
			}
			confirmPassword = pwEnsureEdit.getText().toString();
			if (confirmPassword == null || confirmPassword.equals("")) {
				pwEnsureEdit.requestFocus();
				ToastUtil.show(this, R.string.bbs_pwensure_input);
				return;
			}

			// Both fields are non-empty here; a mismatch focuses the confirmation field.
			if (!password.equals(confirmPassword)) {
				pwEnsureEdit.requestFocus();
				ToastUtil.show(this, R.string.bbs_psw_error);
				return;
			}
			progressDialog = DialogUtil.createProgressDialog(this, getResources().getString(R.string.bbs_login_loading));
			progressDialog.show();
			// run executes on the executor thread and reads the username and password assigned
			// above, so they must be set before this call.
			AppInitializer.singleThreadExecutor.execute(this);
			break;
		case R.id.backButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		((TextView) findViewById(R.id.titleTextView)).setText("新用户注册");// 设置标题
		findViewById(R.id.register_btn_cancel).setOnClickListener(this);
		findViewById(R.id.register_btn_ok).setOnClickListener(this);
		findViewById(R.id.backButton).setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.register_edit_code);
		passwordEdit = (EditText) findViewById(R.id.register_edit_password);
		pwEnsureEdit = (EditText) findViewById(R.id.register_edit_pw_ensure);
		nameEdit = (EditText) findViewById(R.id.register_edit_name);
		phoneEdit = (EditText) findViewById(R.id.register_edit_phone);
	}

	Handler handler = new RegisterHandler(this);

	@Override
	public void run() {
		Map paramsMap = new HashMap();
		paramsMap.put("username", username);
		paramsMap.put("passwd", password);
		paramsMap.put("domain", AppConfig.getEmailSuffix());
		String phone = phoneEdit.getText().toString();
		String name = nameEdit.getText().toString();
		paramsMap.put("memberlevel", "android");
		paramsMap.put("memberkey", "YOUR_MEMBER_KEY");
		// pkey is encrypted from username, email suffix, password and a fixed trailing string,
		// joined in that order.
		paramsMap.put("pkey", Encryptor.encrypt(
				(username + AppConfig.getEmailSuffix() + password + "androidYOUR_SIGN_SALT")));
		ApiResult result = ApiClient.getInstance().postRegister(paramsMap);
		// A null result or any code other than 200 is reported as networkErrorCode.
		if(result != null && result.getCode() == 200){
			// The server's own code inside the data picks the branch: 0 is success, -2 or -9 an
			// existing user, and anything else errorCode.
			int code = ((ContentValues) result.getData()).getAsInteger("code");
			Log.e("RegisterAct", "code="+code);
			if (code == successCode) {
				Map profileParams = new HashMap();
				String date = AppConfig.formatDate(new Date());
				String key = Encryptor.encrypt((AppConfig.getSecretKey() + date));
				// Queries the new account as username plus email suffix, the same ssouid form
				// PostActivity sends.
				profileParams.put("ssouid", username + AppConfig.getEmailSuffix());
				profileParams.put("key", key);
				profileParams.put("applytime", date);
				ApiResult profileResult = ApiClient.getInstance().postProfileStatus(profileParams);
				// Registration has already succeeded at this point, yet a failed status query is
				// still reported as networkErrorCode.
				if(profileResult != null && profileResult.getCode() == 200){
					HashMap data = (HashMap) profileResult.getData();
					// status arrives as a string; "1" sends successCode and any other number sends
					// failCode.
					if (Integer.parseInt((String) data.get("status")) == 1){
						handler.sendEmptyMessage(successCode);
                    }else{
                    	handler.sendEmptyMessage(failCode);
                    }
				}else{
					handler.sendEmptyMessage(networkErrorCode);
				}
			} else if (code == -2 || code == -9) {
				handler.sendEmptyMessage(existingUserCode);
				return;
			} else {
				handler.sendEmptyMessage(errorCode);
			}
		}else{
			handler.sendEmptyMessage(networkErrorCode);
		}
	}
}
