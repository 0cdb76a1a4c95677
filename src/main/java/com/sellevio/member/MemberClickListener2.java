package com.sellevio.member;

import android.view.View;

/**
 * Retry on the member screen reloads the whole profile.
 */
class MemberClickListener2 implements View.OnClickListener
{
	final MemberActivity activity;

	MemberClickListener2(MemberActivity m)
	{
		activity = m;
	}

	@Override
	public void onClick(View arg0)
	{
		activity.loadMember();
	}

}
