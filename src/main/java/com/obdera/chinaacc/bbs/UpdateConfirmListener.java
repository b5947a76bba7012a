/*
 * Accepting the update opens downloadUrl in whatever app handles view intents; startup does not
 * continue from here.
 */
package com.obdera.chinaacc.bbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	SplashActivity activity;

	UpdateConfirmListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.downloadUrl)));
	}
}
