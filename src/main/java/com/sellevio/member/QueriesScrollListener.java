/*
 * Triggers paging for the queries list: onScroll runs on every scroll and calls the fragment's
 * loadPage once the last row is visible and the fragment's flags allow it.
 */
package com.sellevio.member;

import android.widget.AbsListView;

/**
 * Loads the next page of queries (loadingPage while a page loads, hasMore while pages remain).
 */
class QueriesScrollListener implements AbsListView.OnScrollListener {
	final QueriesFragment fragment;

	QueriesScrollListener(QueriesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads more only when the last row is visible, no load is running, the user is logged in
		// and more pages remain.
		if((firstVisibleItem + visibleItemCount) == totalItemCount && !fragment.loadingPage && fragment.app.loggedIn && fragment.hasMore)
		{
			// Only loadingPage stops a second request while the bottom stays in view.
			fragment.loadPage();
		}
	}
}
