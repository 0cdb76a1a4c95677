package com.sellevio.member;

import android.view.View;

final class GroupPostCloseListener implements View.OnClickListener {

	final GroupPostActivity activity;

	GroupPostCloseListener(GroupPostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicking reloads the activity's posts. Nothing is closed here.
		activity.loadPosts();
	}
}
