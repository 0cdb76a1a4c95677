/*
 * Hides the photo screen's progress bar and shows the stored message as a long toast. It touches
 * views, so it must run on the UI thread.
 */
package com.sellevio.member;

import android.view.View;
import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
    final String message;
    final ProfileSelectPhotoActivity activity;

    ErrorToastRunnable(ProfileSelectPhotoActivity activity,String message){
        this.activity = activity;
        this.message = message;
    }
    @Override
    public void run(){
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
    }
}
