/*
 * Click handler that asks the meeting screen to reload whichever tab is currently shown.
 */
package com.sellevio.member;

import android.view.View;

class MeetingRetryClickListener implements View.OnClickListener
{
	final MeetingFragmentActivity activity;

	MeetingRetryClickListener(MeetingFragmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.refreshCurrentTab();
	}

}
