/*
 * Opens the meeting screen for the tapped calendar row and passes the row's MeetingID as the
 * integer extra "meetingid".
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarActivity activity;

	CalendarItemClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		HashMap meeting = activity.adapter.getMapItem(position);
		// A null map item means the position has no meeting data, so the tap is ignored.
		if (meeting != null) {
			Intent intent = new Intent(activity, MeetingFragmentActivity.class);
			// MeetingID is stored as a String; Integer.valueOf throws NumberFormatException if
			// that text is not numeric.
			intent.putExtra("meetingid",
					Integer.valueOf((String) meeting.get("MeetingID")));
			activity.startActivity(intent);
		}
	}
}
