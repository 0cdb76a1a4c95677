/*
 * Opens the member screen for the tapped row, passing its MemberID as an Integer extra.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class MemberClickListener implements AdapterView.OnItemClickListener {

	final GroupMembersFragment fragment;

	MemberClickListener(GroupMembersFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		final HashMap<String, String> item = fragment.listAdapter.getMapItem(position);
		Intent intent;
		// A null row is ignored, and a MemberID that is not numeric makes Integer.valueOf throw.
		if (item != null) {

			intent = new Intent(fragment.host, MemberActivity.class);
			intent.putExtra("memberid", Integer.valueOf(item.get("MemberID")));
			fragment.startActivity(intent);

		}

	}
}
