/*
 * After each edit, updates the remaining-characters label to 300 minus the current length. For
 * example, 280 characters shows 20, and text longer than 300 gives a negative number.
 */
package com.obdera.chinaacc.bbs;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
	Setting_Feedback activity;

	FeedbackTextWatcher(Setting_Feedback activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.wordCountView.setText("还可以输入" + (300 - s.length()) + "字");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
