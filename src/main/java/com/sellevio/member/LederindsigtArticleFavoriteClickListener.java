/*
 * Forwards any click on the view it is set on to toggleFavorite of the LederindsigtArticleActivity
 * it was built with, ignoring the view itself.
 */
package com.sellevio.member;

import android.view.View;

class LederindsigtArticleFavoriteClickListener implements View.OnClickListener
{
	final LederindsigtArticleActivity activity;

	LederindsigtArticleFavoriteClickListener(LederindsigtArticleActivity activity)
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
