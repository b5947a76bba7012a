/*
 * Replaces the shown topics with a successful result and refreshes the adapter. A null payload
 * keeps the old list and shows a network-failure toast.
 */
package com.obdera.chinaacc.bbs;

import android.os.Handler;
import android.os.Message;

import com.obdera.base.ui.ToastUtil;

import java.util.ArrayList;

class TopicHandler extends Handler {
	TopicAct1 activity;

	TopicHandler(TopicAct1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj == null) {
			ToastUtil.show(activity, "网络连接失败");
			return;
		}
		activity.topicList.clear();
		activity.topicList.addAll((ArrayList) msg.obj);
		activity.adapter.notifyDataSetChanged();
	}
}
