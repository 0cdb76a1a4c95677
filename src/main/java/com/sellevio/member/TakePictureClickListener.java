/*
 * Click handler holding a ProfileSelectPhotoActivity; each click calls its takePicture, and the
 * clicked view is ignored.
 */
package com.sellevio.member;

import android.view.View;

/**
 * Button handler that starts taking a picture on the photo selection screen.
 */
class TakePictureClickListener implements View.OnClickListener {
	final ProfileSelectPhotoActivity activity;

	TakePictureClickListener(ProfileSelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.takePicture();
	}
}
