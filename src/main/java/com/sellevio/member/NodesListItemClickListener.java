/*
 * Turns a tap on a row of LederindsigtNodesListActivity into an intent for
 * LederindsigtArticleActivity. The intent carries the row's id as an int nodeid, its title and the
 * activity's type.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class NodesListItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final LederindsigtNodesListActivity activity;

	NodesListItemClickListener(LederindsigtNodesListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HashMap item = activity.adapter.getMapItem(position);
		// No intent is sent when the adapter returns no map for the position.
		if(item != null)
		{
			Intent i = new Intent(activity, LederindsigtArticleActivity.class);
			// A non-numeric id string makes Integer.valueOf throw NumberFormatException here.
			i.putExtra("nodeid", Integer.valueOf((String) item.get("id")));
			i.putExtra("title", (String) item.get("title"));
			i.putExtra("type", activity.type);
			activity.startActivity(i);
		}
	}
}
