package com.obdera.chinaacc.bbs;

import android.widget.ExpandableListView;

/**
 * 展开一组时收起其他组
 */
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
