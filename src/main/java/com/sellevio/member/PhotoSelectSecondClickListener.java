package com.sellevio.member;

import android.view.View;

/**
 * Button handler that starts taking a picture on the photo selection screen.
 */
class PhotoSelectSecondClickListener implements View.OnClickListener {
	final ProfileSelectPhotoActivity activity;

	PhotoSelectSecondClickListener(ProfileSelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.takePicture();
	}
}
