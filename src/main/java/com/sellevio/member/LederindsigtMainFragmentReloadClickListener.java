/*
 * Forwards a click to reloadCurrentPage of the LederindsigtMainFragmentActivity it was built with;
 * the clicked view itself is not used.
 */
package com.sellevio.member;

import android.view.View;

class LederindsigtMainFragmentReloadClickListener implements View.OnClickListener
{
	final LederindsigtMainFragmentActivity activity;

	LederindsigtMainFragmentReloadClickListener(LederindsigtMainFragmentActivity activity)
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
