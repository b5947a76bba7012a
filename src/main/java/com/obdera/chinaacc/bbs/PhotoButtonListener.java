/*
 * Forwards a click on the camera button to PostActivity.takePhoto.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;

class PhotoButtonListener implements View.OnClickListener {
	PostActivity activity;

	PhotoButtonListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.takePhoto();
	}
}
