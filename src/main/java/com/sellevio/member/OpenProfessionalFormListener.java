package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class OpenProfessionalFormListener implements View.OnClickListener
{
	final ProfileEditActivity activity;

	OpenProfessionalFormListener(ProfileEditActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v)
	{
		// loadProfile runs first so the form receives the current profile. The result comes back
		// with request code 1.
		activity.loadProfile();
		Intent contactIntent = new Intent(activity,
				ProfileProfessionalForm.class);
		contactIntent.putExtra("profile", activity.profile);
		activity.startActivityForResult(contactIntent, 1);
	}

}
