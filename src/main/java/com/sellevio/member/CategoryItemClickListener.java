/*
 * Turns a tap on a category row into an intent for LederindsigtNodesListActivity. The intent
 * carries the row's id as an int nodeid, the fragment's type and the row title.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CategoryItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final CategoryListFragment fragment;

	CategoryItemClickListener(CategoryListFragment fragment)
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
			Intent i = new Intent(fragment.activity, LederindsigtNodesListActivity.class);
			// The id is held as a String in the row map and converted here; a non-numeric id makes
			// Integer.valueOf throw NumberFormatException.
			i.putExtra("nodeid", Integer.valueOf((String) item.get("id")));
			i.putExtra("type", fragment.type);
			i.putExtra("title", (String) item.get("title"));
			fragment.startActivity(i);
		}
	}
}
