/*
 * Holds the photo selection screen it was created for and passes every click on to that screen's
 * chooseImage method.
 */
package com.sellevio.member;

import android.view.View;

/**
 * Button handler that starts image choosing on the photo selection screen.
 */
class ChooseImageClickListener implements View.OnClickListener {
	final ProfileSelectPhotoActivity activity;

	ChooseImageClickListener(ProfileSelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.chooseImage();
	}
}
