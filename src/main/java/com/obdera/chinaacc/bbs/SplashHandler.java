/*
 * Routes splash outcomes: 0 shows the update dialog and 1 moves on. Code 4 shows a network-failure
 * toast and then falls through to move on as well.
 */
package com.obdera.chinaacc.bbs;

import android.os.Handler;
import android.os.Message;

import com.obdera.base.ui.ToastUtil;

class SplashHandler extends Handler {
	SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showUpdateDialog();
			break;
		case 4:
			ToastUtil.show(activity, "网络连接失败");
		case 1:
			activity.startNextActivity();
			break;
		default:
			break;
		}
	}
}
