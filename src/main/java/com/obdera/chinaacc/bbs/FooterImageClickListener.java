/*
 * Switches the reply footer to child 1, reveals the text field and opens the keyboard.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;

class FooterImageClickListener implements View.OnClickListener {
	ReplyAct activity;

	FooterImageClickListener(ReplyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.footerSwitcher.setDisplayedChild(1);
		activity.contentEdit.setVisibility(View.VISIBLE);
		activity.showKeyboard();
	}
}
