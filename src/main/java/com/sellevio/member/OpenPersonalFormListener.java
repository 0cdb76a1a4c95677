/*
 * Click handler that calls the edit screen's loadProfile, then starts the personal details form
 * for a result with request code 1, passing the profile as the "profile" extra.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class OpenPersonalFormListener implements View.OnClickListener
{
	final ProfileEditActivity activity;

	OpenPersonalFormListener(ProfileEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.loadProfile();
		Intent personalIntent = new Intent(activity,
				ProfilePersonalForm.class);
		personalIntent.putExtra("profile", activity.profile);
		activity.startActivityForResult(personalIntent, 1);
	}

}
