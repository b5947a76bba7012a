package com.obdera.chinaacc.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.bbs.prefs.SessionStore;

import java.util.ArrayList;

/**
 * Shows each reply map's author and content in a stock two-line row.
 */
public class ReplyAdapter extends SimpleAdapter {
	public ReplyAdapter(Context context, ArrayList replies) {
		super(context, replies, android.R.layout.simple_list_item_2, new String[] { "author", "content" },
				new int[] { android.R.id.text1, android.R.id.text2 });
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text2)).setTextSize(14 + 4 * SessionStore.getInstance().getFontSize());
		return view;
	}
}
