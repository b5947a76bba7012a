/*
 * Common base activity that hides the status bar in onCreate when the saved session settings ask
 * for full screen.
 */
package com.obdera.chinaacc.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.obdera.chinaacc.bbs.prefs.SessionStore;

public class BaseAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SessionStore.getInstance().isFullScreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
