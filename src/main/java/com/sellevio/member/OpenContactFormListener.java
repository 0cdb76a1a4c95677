/*
 * Click handler that calls the edit screen's loadProfile, then starts the contact information form
 * for a result with request code 1, passing the profile as the "profile" extra.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class OpenContactFormListener implements View.OnClickListener
{
	final ProfileEditActivity activity;

	OpenContactFormListener(ProfileEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.loadProfile();
		Intent contactIntent = new Intent(activity,
				ProfileContactInformationForm.class);
		contactIntent.putExtra("profile", activity.profile);
		activity.startActivityForResult(contactIntent, 1);
	}

}
