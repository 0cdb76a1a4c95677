/*
 * Opens the group screen for the tapped row of the groups list, passing the row's group id as an
 * Integer and its name as extras.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {

	final GroupsActivity activity;

	GroupItemClickListener(GroupsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		final HashMap<String, String> item = activity.adapter.getMapItem(position);
		Intent intent;
		// A null map for the position leaves the tap unhandled, and a GroupID that is not numeric
		// makes Integer.valueOf throw.
		if (item != null) {

			intent = new Intent(activity, GroupFragmentActivity.class);
			intent.putExtra("groupid", Integer.valueOf(item.get("GroupID")));
			intent.putExtra("name", item.get("Name"));
			activity.startActivity(intent);
			
		}

	}

}
