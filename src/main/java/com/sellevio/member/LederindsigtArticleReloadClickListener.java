package com.sellevio.member;

import android.view.View;

class LederindsigtArticleReloadClickListener implements View.OnClickListener
{
	final LederindsigtArticleActivity activity;

	LederindsigtArticleReloadClickListener(LederindsigtArticleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// A click flips the article's favorite state; nothing is reloaded.
		activity.toggleFavorite();
	}
}
