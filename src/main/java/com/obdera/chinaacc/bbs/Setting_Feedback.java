/*
 * Feedback form in which the user types a message and an email address. checkInput validates them,
 * and submitFeedback sends them with device and app details through FeedbackTask when the user is
 * logged in. The back, submit and text-change listeners are separate classes given this activity.
 * checkInput and submitFeedback read the content and email fields, which this class never assigns
 * itself.
 */
package com.obdera.chinaacc.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.sdk.FeedbackTask;
import com.obdera.sdk.SdkUtil;
import com.obdera.base.ui.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

public class Setting_Feedback extends BaseAct {
	private Button backButton;
	private Button submitButton;
	ModelApplication app;
	EditText contentEdit;
	EditText emailEdit;
	TextView wordCountView;
	String content, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		// The application object supplies the login status used by submitFeedback.
		app=(ModelApplication)getApplicationContext();
		contentEdit = (EditText) findViewById(R.id.backuo_content);
		emailEdit = (EditText) findViewById(R.id.backuo_email);
		wordCountView = (TextView) findViewById(R.id.Surplus_word);
		submitButton = (Button) findViewById(R.id.backup_button);
		backButton = (Button) findViewById(R.id.backButton);
		// Lets a long message scroll inside the box.
		contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());

		backButton.setOnClickListener(new FeedbackBackClickListener(this));
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
		submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
	}

	/**
	 * 校验反馈内容长度与邮箱格式
	 */
	boolean checkInput() {
		boolean valid = false;
		int length = contentEdit.getText().toString().trim().length();
		if (length == 0) {
			ToastUtil.show(this, R.string.bbs_Post_input_content);
		} else if (length < 6) {
			ToastUtil.show(this, R.string.bbs_backup_input_content_min);
		} else if (length > 300) {
			ToastUtil.show(this, R.string.bbs_backup_input_content);
		} else {
			String mail = email;
			if (mail == null || mail.trim().length() == 0
					|| !Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(mail).matches()) {
				ToastUtil.show(this, "邮箱格式不正确");
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * 提交反馈，未登录时跳转到登录页
	 */
	void submitFeedback() {
		// When the user is not logged in, this shows a long toast and opens the login screen, and
		// nothing is sent.
		if (app.getLoginStatus()) {
			Setting_Feedback context = this;
			String mail = email;
			String text = content;
			try {
				// An empty content field shows a parameter-error toast instead of sending.
				if (!"".equals(text) && context != null) {
					if (SdkUtil.isNetworkAvailable(context)) {
						HashMap map = new HashMap();
						String time = SdkUtil.formatDate(new Date());
						map.put("time", time);
						// pkey hashes the timestamp with a fixed salt, tying it to the time value
						// sent in the same request.
						map.put("pkey", SdkUtil.hash(time + "YOUR_PKEY_SALT"));
						String deviceId = SdkUtil.getDeviceId(context);
						// Falls back to a second id source when the device id is null or empty.
						map.put("deviceid", deviceId == null || "".equals(deviceId) ? SdkUtil.getFallbackDeviceId(context) : deviceId);
						map.put("appkey", SdkUtil.getAppKey(context));
						map.put("version", SdkUtil.getVersionName(context));
						map.put("email", mail);
						map.put("content", text);
						new FeedbackTask(context).execute(map);
					} else {
						Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the try block whichever inner branch was taken, then empties both edit
			// boxes.
			ToastUtil.show(this, "提交成功");
			contentEdit.setText("");
			emailEdit.setText("");
		} else {
			Toast.makeText(this, "用户没有登录，请登录", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginAct.class));
		}
	}
}
