/*
 * Handles the reply to a profile update: on status 0 it records an analytics screen and shows a
 * "profile updated" toast near the bottom. Any other status changes nothing.
 */
package com.sellevio.member;

import android.view.Gravity;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileUpdateResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final ProfileEditActivity activity;

	ProfileUpdateResponseHandler(ProfileEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Defaults to 0, unlike the 9999 default used by the other handlers, so a reply with no
		// status field is treated as success.
		int status = 0;

		try {
			if (response.has("status")) {
				status = response.getInt("status");
			}

			if(status==0){
                App.getInstance().trackScreen(R.string.analytics_queries);
                Toast toast = Toast.makeText(activity.getApplicationContext(),
						R.string.profile_updated, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 25, 400);
				toast.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
