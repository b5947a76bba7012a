/*
 * Adds nothing to SubmitTask: it posts a topic and reports the outcome exactly the same way.
 */
package com.obdera.chinaacc.bbs.task;

import android.app.Activity;
import android.app.ProgressDialog;

public class CreateTopicTask extends SubmitTask {
	public CreateTopicTask(Activity activity, ProgressDialog progressDialog) {
		super(activity, progressDialog);
	}
}
