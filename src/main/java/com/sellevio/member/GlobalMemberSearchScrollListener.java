/*
 * Scroll handler that pages member search results by calling loadMembers on its screen whenever
 * the bottom of the list comes into view.
 */
package com.sellevio.member;

import android.widget.AbsListView;

/**
 * Loads the next page of member search results (loadingMembers while a page loads, canLoadMore while pages remain).
 */
class GlobalMemberSearchScrollListener implements AbsListView.OnScrollListener {
	final GlobalMemberSearchActivity activity;

	GlobalMemberSearchScrollListener(GlobalMemberSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads more only when the last row is visible, no load is running, the user is logged in
		// and more pages remain.
		if((firstVisibleItem + visibleItemCount) == totalItemCount && !activity.loadingMembers && activity.app.loggedIn && activity.canLoadMore)
		{
			// For example, first 10, visible 5 and total 15 give 10 + 5 = 15, so a load starts. An
			// empty list also passes, since 0 + 0 = 0.
			activity.loadMembers();
		}
	}
}
