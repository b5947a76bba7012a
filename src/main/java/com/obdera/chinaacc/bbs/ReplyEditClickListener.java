/*
 * Reopens the soft keyboard when the reply text field is tapped.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;

class ReplyEditClickListener implements View.OnClickListener {
	ReplyAct activity;

	ReplyEditClickListener(ReplyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showKeyboard();
	}
}
