/*
 * Opens MeetingFragmentActivity for the tapped meeting row of a GroupCalendarFragment.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class GroupCalendarItemClickListener implements AdapterView.OnItemClickListener {
  final GroupCalendarFragment fragment;

  GroupCalendarItemClickListener(GroupCalendarFragment fragment) {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView parent, View v, int position, long id) {
    HashMap<String, String> item = this.fragment.listAdapter.getMapItem(position);
    // Rows for which getMapItem returns null start nothing.
    if (item != null) {
      Intent intent = new Intent(this.fragment.host, MeetingFragmentActivity.class);
      // MeetingID must parse as an integer, or Integer.valueOf throws NumberFormatException.
      intent.putExtra("meetingid", Integer.valueOf(item.get("MeetingID")));
      fragment.startActivity(intent);
    }
  }
}
