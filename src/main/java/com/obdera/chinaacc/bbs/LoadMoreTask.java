/*
 * Calls loadReplies(0) without resetting the offset, unlike RefreshTask.
 */
package com.obdera.chinaacc.bbs;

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
