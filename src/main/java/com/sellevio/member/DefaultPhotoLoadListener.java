package com.sellevio.member;

import android.graphics.Bitmap;
import android.view.View;

import com.sellevio.member.utils.ImageLoader;

/**
 * Replaces the selected photo with the default image fetched over HTTP from App.defaultPhotoUrl.
 */
class DefaultPhotoLoadListener implements View.OnClickListener {
	final ProfileSelectPhotoActivity activity;

	DefaultPhotoLoadListener(ProfileSelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bitmap bmp = ImageLoader.download(activity.app.defaultPhotoUrl);

		// On any failure bmp is null, and the photo shown before stays.
		if (bmp == null) return;
		activity.photoView.setImageBitmap(bmp);
		activity.photoChanged = true;
		activity.croppedUri = activity.saveBitmap(bmp);
	}
}
