/*
 * Triggers paging for a group's materials list: on each onScroll it checks whether the bottom row
 * is in view and, if the fragment is idle, logged in and not exhausted, calls loadMaterials.
 */
package com.sellevio.member;

import android.widget.AbsListView;

/**
 * Loads the next page of group materials (loading while a page loads, hasMore while pages remain).
 */
class MaterialScrollListener implements AbsListView.OnScrollListener {
	final GroupMaterialFragment fragment;

	MaterialScrollListener(GroupMaterialFragment fragment) {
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
		if((firstVisibleItem + visibleItemCount) == totalItemCount && !fragment.loading && fragment.app.loggedIn && fragment.hasMore)
		{
			// Repeated onScroll calls at the bottom are held off only by the loading flag.
			fragment.loadMaterials();
		}
	}
}
