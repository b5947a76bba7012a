package com.obdera.chinaacc.bbs;

import com.obdera.base.crypto.Encryptor;
import com.obdera.chinaacc.bbs.entity.ApiResult;
import com.obdera.chinaacc.bbs.net.ApiClient;
import com.obdera.chinaacc.bbs.util.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts one reply in the background using the session ids from ModelApplication, the topic id and
 * the content. It then signals ReplyHandler with 4 on success or 2 otherwise.
 */
class SubmitReplyTask implements Runnable {
	ReplyAct activity;
	String content;

	SubmitReplyTask(ReplyAct activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		ModelApplication app = activity.app;
		// One formatted time is used both inside the key and as applytime, so the two always
		// agree.
		String date = AppConfig.formatDate(new Date());
		Map params = new HashMap();
		params.put("SID", app.getSid());
		params.put("uid", app.getUid());
		params.put("ssouid", app.getSsouid() + AppConfig.getEmailSuffix());
		params.put("topicid", String.valueOf(activity.topicId));
		params.put("content", content);
		params.put("key", Encryptor.encrypt(AppConfig.getSecretKey() + date));
		params.put("applytime", date);
		ApiResult result = ApiClient.getInstance().postReply(params);
		// Success needs a non-null result, HTTP 200, and a server code equal to Integer 0; a code
		// of any other type counts as failure.
		boolean sent = result != null && result.getCode() == 200 && Integer.valueOf(0).equals(((Map) result.getData()).get("code"));
		activity.handler.sendEmptyMessage(sent ? 4 : 2);
	}
}
