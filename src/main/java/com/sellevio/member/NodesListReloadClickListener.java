/*
 * Click listener that tells the held LederindsigtNodesListActivity to reload its list whenever the
 * bound view is tapped.
 */
package com.sellevio.member;

import android.view.View;

class NodesListReloadClickListener implements android.view.View.OnClickListener
{
	final LederindsigtNodesListActivity activity;

	NodesListReloadClickListener(LederindsigtNodesListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.reload();
	}
}
