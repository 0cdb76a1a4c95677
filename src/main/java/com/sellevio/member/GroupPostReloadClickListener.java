/*
 * Binds a view's click to GroupPostActivity.loadPosts on the activity given at construction; the
 * clicked view is ignored.
 */
package com.sellevio.member;

import android.view.View;

final class GroupPostReloadClickListener implements View.OnClickListener {

	final GroupPostActivity activity;

	GroupPostReloadClickListener(GroupPostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicking reloads the activity's posts.
		activity.loadPosts();
	}
}
