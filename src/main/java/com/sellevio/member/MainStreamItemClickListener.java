/*
 * Turns a tap on a main stream row into the screen for that item: it reads the row's string map
 * from the activity's adapter, parses Type, and starts ArticleActivity, QueryActivity or
 * CvActivity with ids parsed from the same map.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Opens the screen that matches the clicked stream row's "Type". Rows of any other type are
 * ignored.
 */
class MainStreamItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;

	MainStreamItemClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		// get the HashMap from the listview containing the item details
		HashMap<String, String> item = activity.adapter.getMapItem(pos);
		// If there are no details for this position, nothing opens.
		if (item != null)
		{
			// check what type of item we clicked on
			// 1=article
			// 2=query
			// 4=profile
			if (Integer.valueOf(item.get("Type")) == 1)
			{
				// open the ArticleActivity
				Intent articleIntent = new Intent(activity,
						ArticleActivity.class);
				// ItemID is parsed with Integer.valueOf, so a missing or non-numeric value throws
				// NumberFormatException and nothing opens; for example "42" passes articleid 42.
				articleIntent.putExtra("articleid",
						Integer.valueOf(item.get("ItemID")));
				activity.startActivity(articleIntent);
			}
			else if (Integer.valueOf(item.get("Type")) == 2)
			{
				// open the QueryActivity
				Intent queryIntent = new Intent(activity, QueryActivity.class);
				queryIntent.putExtra("queryid",
						Integer.valueOf(item.get("ItemID")));
				// Queries also pass "Reply", which must be numeric as well.
				queryIntent
						.putExtra("reply", Integer.valueOf(item.get("Reply")));
				activity.startActivity(queryIntent);
			}
			else if (Integer.valueOf(item.get("Type")) == 4)
			{
				// open the CvActivity
				Intent cvIntent = new Intent(activity, CvActivity.class);
				// Profiles are keyed by MemberID, not ItemID, so for type 4 the row map must carry
				// that key.
				cvIntent.putExtra("memberid",
						Integer.valueOf(item.get("MemberID")));
				activity.startActivity(cvIntent);
			}
		}
	}

}
