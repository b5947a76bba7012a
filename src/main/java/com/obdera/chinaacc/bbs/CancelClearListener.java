/*
 * Negative button of the cache-clear confirmation dialog; it only dismisses the dialog and leaves
 * the cache untouched.
 */
package com.obdera.chinaacc.bbs;

import android.content.DialogInterface;

class CancelClearListener implements DialogInterface.OnClickListener {
	SettingActivity activity;

	CancelClearListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
