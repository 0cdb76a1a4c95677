/*
 * Click handler that calls the edit screen's loadProfile, then starts the photo selection screen
 * for a result, passing the profile as the "profile" extra.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class OpenPhotoFormListener implements View.OnClickListener
{
	final ProfileEditActivity activity;

	OpenPhotoFormListener(ProfileEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.loadProfile();
		Intent selectPhoto = new Intent(activity,
				ProfileSelectPhotoActivity.class);
		selectPhoto.putExtra("profile", activity.profile);
		// request code for the photo selection
		activity
				.startActivityForResult(
						selectPhoto,
						942);
	}

}
