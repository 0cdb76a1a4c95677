/*
 * Once the media player is prepared, dismisses the activity's progress dialog and moves the
 * VideoView to the saved position.
 */
package com.sellevio.member;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	final LederindsigtVideoActivity activity;

	VideoPreparedListener(LederindsigtVideoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		activity.progressDialog.dismiss();

		// Seeking first means both playback and the paused frame begin at position, given in
		// milliseconds.
		activity.videoView.seekTo(activity.position);

		// Autoplay only from the start; a restored position stays paused
		if(activity.position == 0)
		{
			activity.videoView.start();
		}
		else
		{
			activity.videoView.pause();
		}
	}
}
