/*
 * Copies the current content and email text into the feedback activity's fields, then submits only
 * if checkInput accepts them.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;

class FeedbackSubmitClickListener implements View.OnClickListener {
	Setting_Feedback activity;

	FeedbackSubmitClickListener(Setting_Feedback activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.content = activity.contentEdit.getText().toString();
		activity.email = activity.emailEdit.getText().toString();
		if (activity.checkInput()) {
			activity.submitFeedback();
		}
	}
}
