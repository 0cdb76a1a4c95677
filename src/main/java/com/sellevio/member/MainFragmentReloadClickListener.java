package com.sellevio.member;

import android.view.View;

class MainFragmentReloadClickListener implements View.OnClickListener
{
	final LederindsigtMainFragmentActivity activity;

	MainFragmentReloadClickListener(LederindsigtMainFragmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Reloads only the page currently shown.
		activity.reloadCurrentPage();
	}
}
