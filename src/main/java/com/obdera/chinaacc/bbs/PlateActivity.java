/*
 * Shows the forum's sections as an expandable list with group, child and expand listeners.
 * onCreate starts a PlateLoadThread and then sets up the views. bindAdapter installs a
 * PlateAdapter only once both groupList and childList are non-null.
 */
package com.obdera.chinaacc.bbs;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.chinaacc.bbs.adapter.PlateAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 论坛首页
 */
public class PlateActivity extends BaseAct {
	ExpandableListView plateList;
	ArrayList groupList = null;
	ArrayList childList = null;
	Map plateGroups;
	PlateAdapter plateAdapter;
	private TextView titleView;

	/** 分组和子项都加载完成后才设置适配器 */
	void bindAdapter() {
		// With either list still null this does nothing, so a call made before both lists are set
		// binds nothing.
		if (groupList != null && childList != null) {
			plateAdapter = new PlateAdapter(this, groupList, childList);
			plateList.setAdapter(plateAdapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plate);
		new PlateLoadThread(this).start();
		plateList = (ExpandableListView)findViewById(R.id.Plate_exp);
		titleView = (TextView) findViewById(R.id.titlebarTextView);
		titleView.setText(R.string.bbs_Plate);
		findViewById(R.id.actionButton).setVisibility(View.GONE);
		findViewById(R.id.logoImageView).setVisibility(View.VISIBLE);
		plateList.setOnChildClickListener(new ChildClickListener(this));
		plateList.setOnGroupExpandListener(new GroupExpandListener(this));
		plateList.setOnGroupClickListener(new GroupClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as unhandled, Back included.
		return false;
	}

	/**
	 * Created as a field initializer, so it exists before onCreate starts the loader thread.
	 */
	Handler handler = new PlateHandler(this);
}
