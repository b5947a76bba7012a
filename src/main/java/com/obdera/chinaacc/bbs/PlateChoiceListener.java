/*
 * Opens PlateActivity for a result with request code 9; ChildClickListener sends back the chosen
 * forum's id and title.
 */
package com.obdera.chinaacc.bbs;

import android.content.Intent;
import android.view.View;

class PlateChoiceListener implements View.OnClickListener {
	PostActivity activity;

	PlateChoiceListener(PostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivityForResult(new Intent(activity, PlateActivity.class), 9);
	}
}
