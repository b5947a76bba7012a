/*
 * A ListView with a text header for pull-to-refresh and an optional clickable footer for loading
 * more, both reporting to one OnRefreshListener. When loading finishes, the owner calls
 * stopRefresh or updateRefreshTime, and stopLoadMore or showNoMore, to put the texts back.
 * setRefreshListener must be called before the user can touch the list, and enableLoadMore must be
 * called before any footer method.
 */
package com.obdera.chinaacc.bbs.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements View.OnClickListener {
	private OnRefreshListener listener;
	private TextView header, footer;
	private float downY;
	/**
	 * A suffix appended to the header text; it stays empty until updateRefreshTime sets it.
	 */
	private String refreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 16, 0, 16);
		// Added as not selectable, so tapping the header is not reported as an item click.
		addHeaderView(header, null, false);
		stopRefresh();
	}

	public void setRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void enableLoadMore() {
		footer = new TextView(getContext());
		footer.setPadding(0, 24, 0, 24);
		footer.setOnClickListener(this);
		addFooterView(footer);
		stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& event.getY() - downY > 100) {
			header.setText("正在刷新…");
			listener.onRefresh();
		}
		// The event is always passed on, so ordinary scrolling and item clicks keep working after
		// a refresh is triggered.
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		footer.setText("正在加载…");
		listener.onLoadMore();
	}

	public void stopRefresh() {
		header.setText("下拉刷新" + refreshTime);
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}

	public void updateRefreshTime() {
		// The stored suffix reappears in every later stopRefresh until the next update.
		refreshTime = "  最后更新：" + DateFormat.format("HH:mm", System.currentTimeMillis());
		stopRefresh();
	}

	public void showNoMore() {
		footer.setText("没有更多了");
	}
}
