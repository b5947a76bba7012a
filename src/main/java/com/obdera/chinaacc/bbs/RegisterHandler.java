/*
 * Reports RegisterAct's outcome on the UI thread after dismissing its progress dialog. Code 0
 * closes the screen after success, codes 1, 2 and -1 each show a distinct failure, and any other
 * code counts as a network failure.
 */
package com.obdera.chinaacc.bbs;

import android.os.Handler;
import android.os.Message;

import com.obdera.base.ui.ToastUtil;

class RegisterHandler extends Handler {
	RegisterAct activity;

	RegisterHandler(RegisterAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 0:
			ToastUtil.show(activity, "注册成功，请登录");
			activity.finish();
			break;
		case 1:
			ToastUtil.show(activity, "用户名已存在");
			break;
		case 2:
			ToastUtil.show(activity, "注册失败");
			break;
		case -1:
			ToastUtil.show(activity, "注册出错，请重试");
			break;
		default:
			ToastUtil.show(activity, "网络连接失败");
			break;
		}
	}
}
