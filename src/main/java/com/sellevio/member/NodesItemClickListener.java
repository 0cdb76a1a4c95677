/*
 * Opens LederindsigtArticleActivity for a tapped row of a NodesListFragment. The intent passes the
 * row's id as an int nodeid and its title, and no type extra.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class NodesItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final NodesListFragment fragment;

	NodesItemClickListener(NodesListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HashMap item = fragment.listAdapter.getMapItem(position);

		// Taps for which the adapter yields no map are ignored.
		if(item != null)
		{
			Intent i = new Intent(fragment.activity, LederindsigtArticleActivity.class);
			// A non-numeric id string makes Integer.valueOf throw NumberFormatException here.
			i.putExtra("nodeid", Integer.valueOf((String) item.get("id")));
			i.putExtra("title", (String) item.get("title"));
			fragment.startActivity(i);
		}
	}
}
