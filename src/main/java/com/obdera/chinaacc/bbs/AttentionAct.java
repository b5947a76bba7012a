/*
 * Lists topics for the logged-in user by adding their uid to the inherited topic request, and
 * shows a login prompt over an empty list when logged out.
 */
package com.obdera.chinaacc.bbs;

import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class AttentionAct extends TopicAct1 {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.titlebarTextView)).setText(R.string.tab_attention);
	}

	@Override
	Map topicParams() {
		ModelApplication app = (ModelApplication) getApplication();
		if (!app.getLoginStatus()) {
			topicList.clear();
			adapter.notifyDataSetChanged();
			emptyView.setText("您还没有登录");
			// Returning null makes TopicAct1.onResume skip the background fetch.
			return null;
		}
		emptyView.setText("暂无帖子");
		Map params = super.topicParams();
		params.put("uid", app.getUid());
		return params;
	}
}
