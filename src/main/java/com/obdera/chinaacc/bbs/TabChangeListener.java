/*
 * Records the new current tab index on MainFormTabAct and marks only that tab's indicator as
 * selected.
 */
package com.obdera.chinaacc.bbs;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
	MainFormTabAct activity;

	TabChangeListener(MainFormTabAct activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.selectedTab = MainFormTabAct.tabHost.getCurrentTab();
		for (int i = 0; i < activity.tabWidget.getChildCount(); i++) {
			activity.tabWidget.getChildAt(i).setSelected(i == activity.selectedTab);
		}
	}
}
