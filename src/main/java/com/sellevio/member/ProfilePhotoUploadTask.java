/*
 * Uploads the profile photo to member.php in the background, then on the UI thread clears the
 * activity's saveImageTask and shows a toast if the upload succeeded. doInBackground calls
 * uploadPhoto, which sends authkey, platform, version and the edit_profile_photo action together
 * with the image at photoUri. onPostExecute passes the Boolean that uploadPhoto returns to
 * onUploadFinished.
 */
package com.sellevio.member;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.sellevio.member.utils.Logger;
import com.sellevio.member.utils.NetworkClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePhotoUploadTask extends AsyncTask {
	final ProfileEditActivity activity;

	public ProfilePhotoUploadTask(ProfileEditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return uploadPhoto();
	}

	@Override
	protected void onPostExecute(Object result) {
		// uploadPhoto returns a boxed primitive boolean, so this cast never sees null.
		onUploadFinished((Boolean) result);
	}
	
	protected Boolean uploadPhoto(Void... args) {
		boolean success = false;
		try {
			NetworkClient client = new NetworkClient();

			String url = activity.app.baseUrl + "member.php";

			JSONObject get = new JSONObject();
			JSONObject files = new JSONObject();

			get.put("authkey", activity.app.getSession().getAuthKey());
			get.put("platform", activity.app.platform);
			get.put("version", activity.app.apiVersion);
			get.put("action", "edit_profile_photo");

			Logger.log(" Image path", activity.photoUri.getPath());

			JSONObject response = client.uploadImage(activity.getApplicationContext(),
					url, activity.photoUri, get, files);

			// Defaults to 0, so a reply without a status field counts as success.
			int status = 0;

			if (response.has("status")) {
				status = response.getInt("status");
			}

			if (status == 0) {
				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return success;
	}

	protected void onUploadFinished(Boolean results) {
		// The field is cleared here and in onCancelled, so saveImageTask is null once this task
		// has ended either way.
		activity.saveImageTask = null;
		if (results) {
				Toast toast = Toast.makeText(activity.getApplicationContext(),
						R.string.profile_updated, Toast.LENGTH_LONG);
				// Anchors the toast to the bottom, shifted 25 pixels horizontally and 400 pixels
				// up.
				toast.setGravity(Gravity.BOTTOM, 25, 400);
				toast.show();
		}
	}

	@Override
	protected void onCancelled() {
		activity.saveImageTask = null;
	}
}
