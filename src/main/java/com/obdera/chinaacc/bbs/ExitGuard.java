/*
 * Two-step exit check where isConfirmed is true only within 2000 ms after arm, and false before
 * any arm.
 */
package com.obdera.chinaacc.bbs;

import android.os.SystemClock;

class ExitGuard {
	private long armedAt = -1;

	void arm() {
		armedAt = SystemClock.uptimeMillis();
	}

	boolean isConfirmed() {
		return armedAt >= 0 && SystemClock.uptimeMillis() - armedAt < 2000;
	}
}
