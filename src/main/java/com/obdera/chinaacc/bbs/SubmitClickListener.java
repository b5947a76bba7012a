/*
 * Forwards a click on the submit button to PostActivity.submitTopic.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	PostActivity activity;

	SubmitClickListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submitTopic();
	}
}
