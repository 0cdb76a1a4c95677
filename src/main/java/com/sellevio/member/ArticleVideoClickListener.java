/*
 * When the clicked view is tapped, opens LederindsigtVideoActivity for the activity's current
 * videoUrl, passed as the videourl extra.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class ArticleVideoClickListener implements View.OnClickListener
{
	final LederindsigtArticleActivity activity;

	ArticleVideoClickListener(LederindsigtArticleActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent videoIntent = new Intent(activity, LederindsigtVideoActivity.class);
		videoIntent.putExtra("videourl", activity.videoUrl);
		// Request code 1 identifies this launch when its result comes back to the activity.
		activity.startActivityForResult(videoIntent, 1);
	}
}
