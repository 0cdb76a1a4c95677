/*
 * Opens QueryActivity for the tapped query row and passes its QueryID and Reply as the integer
 * extras "queryid" and "reply".
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class QueryItemClickListener implements AdapterView.OnItemClickListener {
	final QueriesFragment fragment;

	QueryItemClickListener(QueriesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		HashMap query = fragment.adapter.getMapItem(position);

		// A null map item means the position has no query data, so the tap is ignored.
		if (query != null) {
			Intent intent = new Intent(fragment.activity, QueryActivity.class);
			intent.putExtra("queryid",
					Integer.valueOf((String) query.get("QueryID")));
			// Reply, like QueryID, must be numeric text, or Integer.valueOf throws
			// NumberFormatException.
			intent.putExtra("reply", 
					Integer.valueOf((String) query.get("Reply")));
			fragment.startActivity(intent);
		}
	}
}
