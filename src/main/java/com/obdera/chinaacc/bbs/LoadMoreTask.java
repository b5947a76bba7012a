package com.obdera.chinaacc.bbs;

/**
 * 加载下一页并追加到列表
 */
class LoadMoreTask implements Runnable {
	ReplyAct activity;

	LoadMoreTask(ReplyAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadReplies(0);
	}
}
