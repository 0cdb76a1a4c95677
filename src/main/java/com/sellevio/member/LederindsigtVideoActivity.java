/*
 * Plays the video at the "videourl" extra in a VideoView with a standard MediaController. A
 * progress dialog that cannot be cancelled is shown until code elsewhere dismisses it, and
 * VideoPreparedListener is registered for the prepared event. The playback position survives
 * recreation because onSaveInstanceState stores it under "Position" and pauses, and
 * onRestoreInstanceState seeks back to it.
 */
package com.sellevio.member;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

public class LederindsigtVideoActivity extends BaseActivity {
	
	VideoView videoView;
	private MediaController mediaController;
	ProgressDialog progressDialog;
	int position = 0;
	
	private Bundle extras = null;
	private String videoUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  	super.onCreate(savedInstanceState);
	  	
	  	setContentView(R.layout.activity_lederindsigt_video);
		
		extras = getIntent().getExtras();
		if (extras!=null) {
			videoUrl = extras.getString("videourl");
			
	 		if(mediaController == null){
				mediaController = new MediaController(LederindsigtVideoActivity.this);
				}
	 		videoView = (VideoView)findViewById(R.id.video_view);
	 		
	 		progressDialog = new ProgressDialog(LederindsigtVideoActivity.this);
	 		progressDialog.setTitle("Loading Video");
	 		progressDialog.setMessage("Loading...");
	 		// Because the dialog cannot be cancelled, the back key does not close it; only a
	 		// dismiss call does.
	 		progressDialog.setCancelable(false);
	 		progressDialog.show();
	 		
			try{
				videoView.setMediaController(mediaController);
				videoView.setVideoPath(videoUrl);
			}
			catch (Exception e){
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
	
			videoView.requestFocus();
			videoView.setOnPreparedListener(new VideoPreparedListener(LederindsigtVideoActivity.this));
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		App.getInstance().trackScreen(R.string.analytics_lederindsigt_video);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		// VideoView reports the position in milliseconds, and seekTo below takes the same unit.
		savedInstanceState.putInt("Position", videoView.getCurrentPosition());
		videoView.pause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 if "Position" is absent, which seeks to the start.
		position = savedInstanceState.getInt("Position");
		videoView.seekTo(position);
	}
}
