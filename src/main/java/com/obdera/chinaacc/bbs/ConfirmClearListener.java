/*
 * Confirming the cache-clear dialog shows a progress dialog and clears the image cache on the
 * shared thread pool. It then reports to SettingActivity's handler with 0 on success or -1 on any
 * exception.
 */
package com.obdera.chinaacc.bbs;

import android.content.DialogInterface;

import com.obdera.base.ui.DialogUtil;
import com.obdera.chinaacc.bbs.util.AppInitializer;
import com.obdera.chinaacc.bbs.util.ImageCache;

class ConfirmClearListener implements DialogInterface.OnClickListener, Runnable {
	SettingActivity activity;

	ConfirmClearListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is stored on the activity so SettingHandler can dismiss it when the result
		// arrives.
		activity.progressDialog = DialogUtil.createProgressDialog(activity, "正在清理缓存");
		activity.progressDialog.show();
		AppInitializer.threadPool.execute(this);
	}

	@Override
	public void run() {
		try {
			ImageCache.clearCache(activity.getApplicationContext());
			activity.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
