package com.obdera.chinaacc.bbs.task;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 带图片的发帖，与SubmitTask相同
 */
public class CreateTopicTask extends SubmitTask {
	public CreateTopicTask(Activity activity, ProgressDialog progressDialog) {
		super(activity, progressDialog);
	}
}
