package com.obdera.chinaacc.bbs;

/**
 * 重新加载第一页并替换列表
 */
class RefreshTask implements Runnable {
	ReplyAct activity;

	RefreshTask(ReplyAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resetOffset();
		activity.loadReplies(1);
	}
}
