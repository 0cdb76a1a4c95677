/*
 * Restarts the main stream from the top. It sets offset to 0 and hasMore back to true, and empties
 * the adapter before loadStream fetches again.
 */
package com.sellevio.member;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	MainRefreshClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		this.activity.offset  = 0;
		this.activity.hasMore = true;
		this.activity.adapter.clear();
		this.activity.loadStream();
	}
}
