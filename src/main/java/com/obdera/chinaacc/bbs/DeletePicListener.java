/*
 * Removes the attached picture by deleting its file, clearing imagePath, and hiding both the
 * preview and its delete button.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;

import java.io.File;

class DeletePicListener implements View.OnClickListener {
	PostActivity activity;

	DeletePicListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new File(activity.imagePath).delete();
		activity.imagePath = null;
		activity.photoView.setVisibility(View.GONE);
		activity.deletePicView.setVisibility(View.GONE);
	}
}
