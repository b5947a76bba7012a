/*
 * Continues posting a topic after the image upload. Message 0 carries the uploaded image string,
 * which is added to the topic params before CreateTopicTask runs with the same progress dialog.
 * Any other message dismisses the dialog and reports the upload failure.
 */
package com.obdera.chinaacc.bbs;

import android.os.Handler;
import android.os.Message;

import com.obdera.base.ui.ToastUtil;
import com.obdera.chinaacc.bbs.task.CreateTopicTask;

public class PostHandler extends Handler {
	PostActivity activity;

	PostHandler(PostActivity activity) {
		this.activity = activity;
	}

	public String getImagePath() {
		return activity.imagePath;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.buildImageTopicParams((String) msg.obj);
			activity.createTask = new CreateTopicTask(activity, activity.progressDialog);
			activity.createTask.execute(activity.params);
		} else {
			activity.progressDialog.dismiss();
			ToastUtil.show(activity, "图片上传失败");
		}
	}
}
