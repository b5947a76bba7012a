/*
 * Callbacks fired by XListView: onRefresh after a pull-down release, onLoadMore after a footer
 * click.
 */
package com.obdera.chinaacc.bbs.view;

public interface OnRefreshListener {
	void onRefresh();

	void onLoadMore();
}
