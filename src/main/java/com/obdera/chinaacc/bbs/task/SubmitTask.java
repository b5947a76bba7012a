/*
 * Posts topic parameters in the background, then closes the progress dialog and shows a toast on
 * the main thread. The post counts as a success only when the result has code 200 and its data map
 * carries an inner code of integer 0; the activity then finishes. Any other outcome, including a
 * null result, shows the failure toast and leaves the screen open.
 */
package com.obdera.chinaacc.bbs.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obdera.base.ui.ToastUtil;
import com.obdera.chinaacc.bbs.entity.ApiResult;
import com.obdera.chinaacc.bbs.net.ApiClient;

import java.util.Map;

public class SubmitTask extends AsyncTask<Map, Void, ApiResult> {
	private Activity activity;
	private ProgressDialog progressDialog;

	public SubmitTask(Activity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	protected ApiResult doInBackground(Map... params) {
		return ApiClient.getInstance().postTopic(params[0]);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		progressDialog.dismiss();
		// Calling equals on Integer.valueOf(0) avoids unboxing, so a missing inner code counts as
		// failure instead of throwing.
		if (result != null && result.getCode() == 200 && Integer.valueOf(0).equals(((Map) result.getData()).get("code"))) {
			ToastUtil.show(activity, "发帖成功");
			activity.finish();
		} else {
			ToastUtil.show(activity, "发帖失败");
		}
	}
}
