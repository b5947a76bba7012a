package com.obdera.chinaacc.bbs;

import android.os.SystemClock;

/**
 * 两次返回键退出：arm后2秒内确认
 */
class ExitGuard {
	private long armedAt = -1;

	void arm() {
		armedAt = SystemClock.uptimeMillis();
	}

	boolean isConfirmed() {
		return armedAt >= 0 && SystemClock.uptimeMillis() - armedAt < 2000;
	}
}
