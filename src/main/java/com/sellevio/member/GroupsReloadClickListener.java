/*
 * Binds a view's click to GroupsActivity.loadGroups on the activity given at construction; which
 * view was clicked makes no difference.
 */
package com.sellevio.member;

import android.view.View;

final class GroupsReloadClickListener implements View.OnClickListener {

	final GroupsActivity activity;

	GroupsReloadClickListener(GroupsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicking reloads the groups list.
		activity.loadGroups();
	}

}
