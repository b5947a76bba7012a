/*
 * Runs on the UI thread after ConfirmClearListener. Message 0 dismisses the progress dialog,
 * refreshes the shown cache size and confirms, while other codes only show a failure toast.
 */
package com.obdera.chinaacc.bbs;

import android.os.Handler;
import android.os.Message;

import com.obdera.base.ui.ToastUtil;

class SettingHandler extends Handler {
	SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.progressDialog.dismiss();
			activity.showCacheSize();
			ToastUtil.show(activity, "缓存已清理");
		} else {
			ToastUtil.show(activity, "缓存清理失败");
		}
	}
}
