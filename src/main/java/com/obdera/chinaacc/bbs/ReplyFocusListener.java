/*
 * Hides the soft keyboard when the reply field loses focus; gaining focus does nothing here.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;

class ReplyFocusListener implements View.OnFocusChangeListener {
	ReplyAct activity;

	ReplyFocusListener(ReplyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
