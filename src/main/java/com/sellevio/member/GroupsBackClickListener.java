package com.sellevio.member;

import android.view.View;

final class GroupsBackClickListener implements View.OnClickListener {

	final GroupsActivity activity;

	GroupsBackClickListener(GroupsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicking reloads the groups list. Nothing navigates back here.
		activity.loadGroups();
	}

}
