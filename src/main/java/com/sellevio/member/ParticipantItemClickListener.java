/*
 * Opens a member's profile when a row of the participants list is tapped, reading that row's field
 * map from the fragment's list adapter and passing its member id to MemberActivity.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ParticipantItemClickListener implements AdapterView.OnItemClickListener
{
	final ParticipantsFragment fragment;

	ParticipantItemClickListener(ParticipantsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		// get the HashMap from the listview containing the item details
		HashMap<String, String> item = fragment.listAdapter.getMapItem(pos);
		if (item != null)
		{
			// open the MemberActivity
			Intent memberIntent = new Intent(fragment.getActivity(),
					MemberActivity.class);
			// The id is stored as a string in the row map; Integer.valueOf throws
			// NumberFormatException if MemberID is absent or not numeric.
			memberIntent.putExtra("memberid",
					Integer.valueOf(item.get("MemberID")));
			fragment.startActivity(memberIntent);
		}
	}
}
