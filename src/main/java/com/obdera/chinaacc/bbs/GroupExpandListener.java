/*
 * Keeps at most one plate group open: when a group expands, every other index in groupList is
 * collapsed on the plate list.
 */
package com.obdera.chinaacc.bbs;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	PlateActivity activity;

	GroupExpandListener(PlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < activity.groupList.size(); i++) {
			if (i != groupPosition) {
				activity.plateList.collapseGroup(i);
			}
		}
	}
}
