/*
 * Logs in through login.php by posting the entered email and password as form fields. On status 0
 * the first returned item becomes a MemberInfo session stored on the app. Afterwards the
 * activity's loginTask is cleared and the loading state ends. The task then opens the main screen
 * and closes the login activity, or shows the login error on the email field.
 */
package com.sellevio.member;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.MemberInfo;
import com.sellevio.member.utils.NetworkClient;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {

	final FormLoginActivity activity;

	public LoginTask(FormLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loginInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		onLoginFinished(success);
	}

	protected Boolean loginInBackground(Void... params) {
		boolean success = false;
		NetworkClient client;
		String url;
		List<NameValuePair> arguments;
		JSONObject jsonResponse;
		JSONArray jsonItems;
		JSONObject jsonLoginData;

		try {
			// configure the client
			// to obtain the data from rest api
			client = new NetworkClient();

			// configuring http post request
			url = activity.app.baseUrl + "login.php";
			arguments = new ArrayList<NameValuePair>();
			arguments.add(new BasicNameValuePair("email", activity.email));
			arguments
					.add(new BasicNameValuePair("password", activity.password));

			// performing post request
			jsonResponse = client.postList(url, arguments);

			jsonItems = new JSONArray();
			jsonLoginData = new JSONObject();

			// A missing status counts as 0, which is success as long as the first item parses.
			int status = 0;
			if (jsonResponse.has("status")) {
				status = jsonResponse.getInt("status");
			}
			if (jsonResponse.has("items")) {
				jsonItems = jsonResponse.getJSONArray("items");
			}

			// This runs before the status check, so an empty or missing items array throws
			// JSONException and the login fails even with status 0.
			jsonLoginData = jsonItems.getJSONObject(0);

			// non error code
			if (status == 0) {
				// group information
				String group_title = "";
				int group_id = 0;
				// Members with no group keep id 0 and an empty title; groupid and group_name are
				// read only when group_count is positive.
				if (jsonLoginData.getInt("group_count") > 0) {
					group_id = jsonLoginData.getInt("groupid");
					group_title = jsonLoginData.getString("group_name");
				}

				// setting member information
				this.activity.app.setSession(new MemberInfo(jsonLoginData
						.getInt("memberid"), jsonLoginData.getString("name"),
						jsonLoginData.getString("email"), group_title,
						group_id, jsonLoginData.getInt("group_count"),
						jsonLoginData.getString("language_code"), jsonLoginData
								.getString("country_code"), jsonLoginData
								.getInt("countryid"), jsonLoginData
								.getString("authkey")));

				success = true;
			} else {
				success = false;
			}
		} catch (JSONException e) {
			// JSON parsing error
			e.printStackTrace();
			// Any key missing from the login data also ends here, since getInt and getString throw
			// for absent fields.
			success = false;
		}

		return success;
	}

	protected void onLoginFinished(Boolean success) {
		this.activity.loginTask = null;

		App.setLoadingState(false, this.activity.formView,
				this.activity.statusView);

		if (success) {
			this.activity.app.openMainScreen();
			this.activity.finish();
		} else {
			this.activity.emailField
					.setError(this.activity.getString(R.string.error_login));
			this.activity.emailField.requestFocus();
		}
	}

	@Override
	protected void onCancelled() {
		this.activity.loginTask = null;
		App.setLoadingState(false, this.activity.formView,
				this.activity.statusView);
	}
}
