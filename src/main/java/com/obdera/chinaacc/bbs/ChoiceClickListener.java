/*
 * Opens the system picker for an image; the chosen item comes back to the activity's result
 * callback with request code 8.
 */
package com.obdera.chinaacc.bbs;

import android.content.Intent;
import android.view.View;

class ChoiceClickListener implements View.OnClickListener {
	PostActivity activity;

	ChoiceClickListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 8);
	}
}
