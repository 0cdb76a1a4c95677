/*
 * Click handler that closes the no-connection screen by finishing the activity it was built with.
 */
package com.sellevio.member;

import android.view.View;

class NoConnectionClickListener implements View.OnClickListener
{
	final NoConnectionActivity activity;

	NoConnectionClickListener(NoConnectionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}

}
