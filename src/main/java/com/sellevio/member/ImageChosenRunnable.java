/*
 * Runs after an image is chosen: it hides the progress bar and, when an image is present, stores a
 * file Uri built from image.a() as sourceUri before calling cropImage.
 */
package com.sellevio.member;

import android.net.Uri;
import android.view.View;

import com.sellevio.member.utils.Logger;

import java.io.File;

class ImageChosenRunnable implements Runnable{
    final ProfileSelectPhotoActivity activity;
    final com.a.a.a.b image;

    ImageChosenRunnable(ProfileSelectPhotoActivity activity,com.a.a.a.b chosenImage){
        this.activity = activity;
        this.image = chosenImage;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);

        // With a null image, only the progress bar is hidden and no crop starts.
        if (image != null) {
            Logger.log("Image Chosen", image.a());

            activity.sourceUri = Uri.fromFile(new File(image.a()));

            Logger.log("Image Chosen_URI", activity.sourceUri.getPath());
            activity.cropImage();
        }
    }
}
