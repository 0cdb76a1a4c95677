package com.sellevio.member;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		Bitmap bmp = null;
		HttpURLConnection conn = null;

		try {
			URL imageUrl = new URL(activity.app.defaultPhotoUrl);
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Photo", e.toString());
		} finally {
			if (conn != null) conn.disconnect();
		}

		// On any failure bmp stays null, and the photo shown before stays.
		if (bmp == null) return;
		activity.photoView.setImageBitmap(bmp);
		activity.photoChanged = true;
		activity.croppedUri = activity.saveBitmap(bmp);
	}
}
