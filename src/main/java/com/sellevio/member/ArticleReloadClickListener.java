/*
 * Click listener that asks the held ArticleActivity to load its article again when the view is
 * tapped.
 */
package com.sellevio.member;

import android.view.View;

class ArticleReloadClickListener implements android.view.View.OnClickListener
{
	final ArticleActivity activity;

	ArticleReloadClickListener(ArticleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.loadArticle();
	}
}
