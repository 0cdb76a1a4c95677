/*
 * Click handler that calls the edit screen's loadProfile, then starts the social form for a result
 * with request code 1, passing the profile as the "profile" extra.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class OpenSocialFormListener implements View.OnClickListener
{
	final ProfileEditActivity activity;

	OpenSocialFormListener(ProfileEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.loadProfile();
		Intent socialIntent = new Intent(activity,
				ProfileSocialForm.class);
		socialIntent.putExtra("profile", activity.profile);
		activity.startActivityForResult(socialIntent, 1);
	}

}
