/*
 * Two-level list of plates in which group maps and child forum maps each show their name value in
 * a stock single text line; children is indexed the same way as groups.
 */
package com.obdera.chinaacc.bbs.adapter;

import android.content.Context;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;

public class PlateAdapter extends SimpleExpandableListAdapter {
	public PlateAdapter(Context context, ArrayList groups, ArrayList children) {
		super(context, groups, android.R.layout.simple_expandable_list_item_1, new String[] { "name" },
				new int[] { android.R.id.text1 }, children, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 });
	}
}
