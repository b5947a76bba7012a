/*
 * Closes the given post screen when its back view is clicked.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	PostActivity activity;

	BackClickListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
