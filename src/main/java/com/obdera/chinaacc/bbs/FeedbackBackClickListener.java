/*
 * Closes the feedback screen when its back view is clicked, without sending anything.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {
	Setting_Feedback activity;

	FeedbackBackClickListener(Setting_Feedback activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
