/*
 * Ends the photo selection screen with RESULT_OK and the cropped photo's Uri as the result data.
 * This happens only when a photo exists and has been changed.
 */
package com.sellevio.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sellevio.member.utils.Logger;

class PhotoCropDoneListener implements View.OnClickListener {
	final ProfileSelectPhotoActivity activity;

	PhotoCropDoneListener(ProfileSelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // Without a bitmap, or when the photo is unchanged, the click does nothing and the screen
        // stays open.
        if ((activity.photoBitmap != null)&&(activity.photoChanged)) {
            App.getInstance().trackScreen(R.string.analytics_profile_post_photo);
            // croppedUri is dereferenced here, so it must be set whenever photoChanged is true.
            Logger.log("From Crop", "Uri" + activity.croppedUri.getPath());
            Intent result = new Intent();
            result.setData(activity.croppedUri);
            activity.setResult(Activity.RESULT_OK,result);
            activity.finish();
        }
	}
}
