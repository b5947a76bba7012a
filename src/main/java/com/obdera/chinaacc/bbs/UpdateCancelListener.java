/*
 * Declining the update dialog continues startup by calling SplashActivity.startNextActivity.
 */
package com.obdera.chinaacc.bbs;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	SplashActivity activity;

	UpdateCancelListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startNextActivity();
	}
}
