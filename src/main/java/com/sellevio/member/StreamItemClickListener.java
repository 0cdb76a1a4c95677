/*
 * Opens the post screen for the tapped stream row, passing its ActivityID as the Integer stream id
 * and its Title as extras.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class StreamItemClickListener implements AdapterView.OnItemClickListener {

	final GroupStreamFragment fragment;

	StreamItemClickListener(GroupStreamFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		final HashMap<String, String> item = fragment.listAdapter.getMapItem(position);
		Intent intent;
		// A null row is ignored, and an ActivityID that is not numeric makes Integer.valueOf
		// throw.
		if (item != null) {

			intent = new Intent(fragment.host, GroupPostActivity.class);
			intent.putExtra("streamid", Integer.valueOf(item.get("ActivityID")));
			intent.putExtra("title", item.get("Title"));
			fragment.startActivity(intent);

		}

	}
}
