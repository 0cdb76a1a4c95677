/*
 * Click handler that calls the edit screen's loadProfile, then starts the professional details
 * form for a result with request code 1, passing the profile as the "profile" extra.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class OpenProfessionalFormListener implements View.OnClickListener
{
	final ProfileEditActivity activity;

	OpenProfessionalFormListener(ProfileEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.loadProfile();
		Intent professionalIntent = new Intent(activity,
				ProfileProfessionalForm.class);
		professionalIntent.putExtra("profile", activity.profile);
		activity.startActivityForResult(professionalIntent, 1);
	}

}
