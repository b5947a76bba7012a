/*
 * Returning false lets the ExpandableListView apply its default handling, so tapping a group
 * header still expands or collapses it.
 */
package com.obdera.chinaacc.bbs;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	PlateActivity activity;

	GroupClickListener(PlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}
}
