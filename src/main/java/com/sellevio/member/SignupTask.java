/*
 * Submits a meeting registration to meeting.php in the background. The JSON header carries the
 * auth key, platform, version and action "signup". The body carries the meeting id, attendance,
 * selected track ids and comment. Status 0, or no status field, counts as success; the activity
 * then returns RESULT_OK and closes.
 */
package com.sellevio.member;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.NetworkClient;

public class SignupTask extends AsyncTask<Void, Void, Boolean> {
	
	final FormMeetingRegistrationActivity activity;

	public SignupTask (FormMeetingRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return signupInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		onSignupFinished(success);
	}

	protected Boolean signupInBackground(Void... params) {
		boolean success = false;
		NetworkClient client;
		String url;
		JSONObject header;
		JSONObject body;
		JSONObject jsonResponse;


		try {
			// configure the client
			// to obtain the data from rest api
			client = new NetworkClient();

			// configuring http post request
			url = this.activity.app.baseUrl + "meeting.php";
			header = new JSONObject();
			body = new JSONObject();
			
			header.put("authkey", this.activity.app
					.getSession().getAuthKey());
			header.put("platform", this.activity.app.platform);
			header.put("version", this.activity.app.apiVersion);
			header.put("action", "signup");
			
			// meetingid and signup are sent as strings, while tracks is put in as the activity's
			// trackIds object unchanged.
			body.put("meetingid", String.valueOf(this.activity.meetingId));
			body.put("signup", String.valueOf(this.activity.attending));
			body.put("tracks", this.activity.trackIds);
			body.put("content", this.activity.comment);

			// submitting registration with POST method
			jsonResponse = client.postJson(url, header, body);

			// Defaults to 0, so a reply without a status key is treated as a successful signup.
			int status = 0;
			if (jsonResponse.has("status")) {
				status = jsonResponse.getInt("status");
			}
			
			if (status == 0) {
				success = true;
			} else {
				success = false;
			}
		} catch (JSONException e) {
			// JSON parsing error
			e.printStackTrace();
		}

		return success;
	}

	protected void onSignupFinished(Boolean success) {
		this.activity.submitTask = null;
		// On failure the activity stays open and only its submitTask reference is cleared.
		if (success) {
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		}
	}

	@Override
	protected void onCancelled() {
		this.activity.submitTask = null;
		App.setLoadingState(false, this.activity.formView,
				this.activity.statusView);
	}
}
