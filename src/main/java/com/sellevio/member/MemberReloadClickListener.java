/*
 * Click handler bound to one MemberActivity; any click calls its loadMember, whatever view was
 * clicked.
 */
package com.sellevio.member;

import android.view.View;

/**
 * Retry on the member screen reloads the whole profile.
 */
class MemberReloadClickListener implements View.OnClickListener
{
	final MemberActivity activity;

	MemberReloadClickListener(MemberActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.loadMember();
	}

}
