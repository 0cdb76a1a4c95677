package com.sellevio.member;

import android.widget.AbsListView;

class CalendarScrollListener implements AbsListView.OnScrollListener {
	final CalendarActivity activity;

	CalendarScrollListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads more only when the last row is visible, no load is running, the user is logged in
		// and hasMore is set.
		if((firstVisibleItem + visibleItemCount) == totalItemCount && !activity.loadingMore && activity.app.loggedIn && activity.hasMore)
		{
			activity.loadMeetings();
		}
	}
}
