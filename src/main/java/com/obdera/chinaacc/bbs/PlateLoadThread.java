/*
 * Loads plate groups off the UI thread and builds a parallel child list from each group's forums
 * entry. It stores both lists on PlateActivity and then always signals its handler.
 */
package com.obdera.chinaacc.bbs;

import com.obdera.chinaacc.bbs.util.Bootstrap;

import java.util.ArrayList;
import java.util.Map;

class PlateLoadThread extends Thread {
	PlateActivity activity;

	PlateLoadThread(PlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList groups = Bootstrap.loadPlates();
		if (groups != null) {
			ArrayList children = new ArrayList();
			for (Object group : groups) {
				children.add(((Map) group).get("forums"));
			}
			// Both lists are set together only on success, so a failed load leaves the previous
			// lists untouched.
			activity.groupList = groups;
			activity.childList = children;
		}
		activity.handler.sendEmptyMessage(0);
	}
}
