/*
 * While the reply editor is open (footer child 1), back closes the editor instead of the screen.
 * Both the down and up events are consumed, so the activity never sees that back press.
 */
package com.obdera.chinaacc.bbs;

import android.view.KeyEvent;
import android.view.View;

class ReplyKeyListener implements View.OnKeyListener {
	ReplyAct activity;

	ReplyKeyListener(ReplyAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && activity.footerSwitcher.getDisplayedChild() == 1) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.closeReplyEditor();
			}
			return true;
		}
		return false;
	}
}
