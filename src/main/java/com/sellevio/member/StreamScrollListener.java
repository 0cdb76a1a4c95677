/*
 * Paging trigger shared by two lists. Exactly one of its two targets is set, depending on which
 * constructor was used. onScroll first checks that the last row is visible, then applies that
 * target's own idle, logged-in and hasMore test before asking it to load the stream.
 */
package com.sellevio.member;

import android.widget.AbsListView;

/**
 * Loads the next stream page when the last row comes into view, for the main stream
 * (MainActivity: pageLoading while a page loads, hasMore while pages remain) or a group's stream
 * (GroupStreamFragment: loading while a page loads, hasMore while pages remain).
 */
class StreamScrollListener implements AbsListView.OnScrollListener {
	final MainActivity activity;
	final GroupStreamFragment fragment;

	StreamScrollListener(MainActivity activity) {
		this.activity = activity;
		this.fragment = null;
	}

	StreamScrollListener(GroupStreamFragment fragment) {
		this.activity = null;
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if ((firstVisibleItem + visibleItemCount) != totalItemCount) {
			return;
		}
		// The constructors set exactly one target, so a null activity means the fragment is set
		// and its own flags decide.
		if (activity != null) {
			if (!activity.pageLoading && activity.app.loggedIn && activity.hasMore) {
				activity.loadStream();
			}
		} else if (!fragment.loading && fragment.app.loggedIn && fragment.hasMore) {
			fragment.loadStream();
		}
	}
}
