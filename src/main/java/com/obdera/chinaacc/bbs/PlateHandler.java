/*
 * Runs on the UI thread after PlateLoadThread finishes, warns if groupList is still null, and
 * binds the adapter either way.
 */
package com.obdera.chinaacc.bbs;

import android.os.Handler;
import android.os.Message;

import com.obdera.base.ui.ToastUtil;

class PlateHandler extends Handler {
	PlateActivity activity;

	PlateHandler(PlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.groupList == null) {
			ToastUtil.show(activity, "网络连接失败");
		}
		activity.bindAdapter();
	}
}
