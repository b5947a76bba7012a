/*
 * Handles a tap on a forum inside a plate group by reading the forum's id and name from the
 * adapter's child map. It then either returns them to a caller that started PlateActivity for a
 * result, or opens that forum's topic list.
 */
package com.obdera.chinaacc.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.Map;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	PlateActivity activity;

	ChildClickListener(PlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Map forum = (Map) activity.plateAdapter.getChild(groupPosition, childPosition);
		int forumId = ((Number) forum.get("id")).intValue();
		String title = (String) forum.get("name");
		// getCallingActivity is non-null only when this screen was started for a result, as
		// PlateChoiceListener does.
		if (activity.getCallingActivity() != null) {
			activity.setResult(PlateActivity.RESULT_OK, new Intent().putExtra("forum_id", forumId).putExtra("forumtitle", title));
			activity.finish();
		} else {
			activity.startActivity(new Intent(activity, TopicAct1.class).putExtra("forumid", forumId).putExtra("forumtitle", title));
		}
		// Returning true marks the click as consumed.
		return true;
	}
}
