/*
 * Handles the password change reply; here status 1 means success, unlike the 0 used by the other
 * handlers. Success shows a long toast, returns RESULT_OK and closes the form. Any other status,
 * including a missing one (9999), puts an error on the old password field and focuses it.
 */
package com.sellevio.member;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PasswordChangeResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final FormChangePasswordActivity activity;
	PasswordChangeResponseHandler(FormChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) 
	{
		int status = 9999;
		try {
			if(json.has("status")) {
				status = json.getInt("status");
			}
			// Cleared before branching, so the form is usable again whichever way the reply goes;
			// a JSONException while reading the status skips it.
			App.setLoadingState(false, activity.formView, activity.statusView);
			if(status == 1) // success
			{
				final Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.profile_password_changed, Toast.LENGTH_LONG);
				// Anchored to the bottom, offset 25 horizontally and 400 vertically.
				toast.setGravity(Gravity.BOTTOM, 25, 400);
				toast.show();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else { // fail
				activity.oldPasswordField.setError(activity.getString(R.string.error_oldpassword));
				activity.oldPasswordField.requestFocus();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
