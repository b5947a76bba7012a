/*
 * Resets the paging offset before loadReplies(1), so the list reloads from the start.
 */
package com.obdera.chinaacc.bbs;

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
