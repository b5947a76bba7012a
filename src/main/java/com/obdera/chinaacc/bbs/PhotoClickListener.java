/*
 * Opens the attached picture in an external viewer by sending a view intent for a file URI built
 * from imagePath.
 */
package com.obdera.chinaacc.bbs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class PhotoClickListener implements View.OnClickListener {
	PostActivity activity;

	PhotoClickListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(activity.imagePath)), "image/*"));
	}
}
