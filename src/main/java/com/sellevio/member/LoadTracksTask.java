/*
 * Fetches a meeting's tracks and shows them as checkboxes on the registration form. In the
 * background it posts the auth key, platform, version, meeting id and action "tracks" to
 * meeting.php. It copies each returned item's TrackID and Name into the activity's trackAdapter.
 * On the UI thread it then adds one checked CheckBox per adapter entry to trackContainer.
 * Completion and cancellation both clear the activity's loadTask and end the loading state.
 */
package com.sellevio.member;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.NetworkClient;

public class LoadTracksTask extends AsyncTask<Void, Void, Integer> {

	final FormMeetingRegistrationActivity activity;
	
	private NetworkClient apiClient = null;
	
	/**
	 * Starts at 9999 so a reply without a status key is not taken as success; it changes only when
	 * the server sends a status.
	 */
	private int status = 9999;
	private JSONArray tracks = new JSONArray();

	public LoadTracksTask(FormMeetingRegistrationActivity activity) {
		this.apiClient = new NetworkClient();

		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return loadTracksInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer status) {
		onTracksLoaded(status);
	}

	protected Integer loadTracksInBackground(Void... params) {
		JSONObject request, response;

		try {
			// Configuring JSON body
			request = new JSONObject();
			request.put("authkey", this.activity.app
					.getSession().getAuthKey());
			request.put("platform", this.activity.app.platform);
			request.put("version", this.activity.app.apiVersion);
			request.put("meetingid", this.activity.meetingId);
			request.put("action", "tracks");

			// performing JSON post request
			response = apiClient.getJson(this.activity.baseUrl
					+ "meeting.php", request);

			// decoding response
			if (response.has("status")) {
				this.status = response.getInt("status");
			}
			if (response.has("items")) {
				this.tracks = response.getJSONArray("items");
			}

			if (status == 0) {
				JSONObject itemJson;
				HashMap<String, String> item;
				for (int i = 0; i < tracks.length(); i++) {
					itemJson = tracks.getJSONObject(i);

					item = new HashMap<String, String>();
					// Keys missing from an item are left out of its map, so a track without Name
					// gives a checkbox whose text comes from a null lookup.
					if (itemJson.has("TrackID")) {
						item.put("TrackID", itemJson.getString("TrackID"));
					}
					if (itemJson.has("Name")) {
						item.put("Name", itemJson.getString("Name"));
					}

					this.activity.trackAdapter.addItem(item);
				}
			} else if (this.status == 102) {
				this.activity.app.logout();
			}
		} catch (JSONException e) {
			// JSON parsing error
			e.printStackTrace();
		}

		return this.status;
	}

	protected void onTracksLoaded(Integer status) {
		// With no tracks the container is hidden and the loop below adds nothing.
		if (this.activity.trackAdapter.getCount() == 0) {
			this.activity.trackContainer.setVisibility(View.GONE);
		}
		CheckBox checkBox;
		for (int i = 0; i < this.activity.trackAdapter.getCount(); i++) {
			checkBox = new CheckBox(this.activity);
			// Set the gravity of the Text top
			checkBox.setGravity(Gravity.TOP);
			// set the padding around the text
			checkBox.setPadding(checkBox.getPaddingLeft(), 3,
					checkBox.getPaddingRight(), 3);
			// Set the Text size to 14
			checkBox.setTextSize(14);
			// Enabled by default
			checkBox.setChecked(true);
			// Set the text of the CheckBox
			checkBox.setText((CharSequence) this.activity.trackAdapter.getMapItem(i).get(
					"Name"));
			// Add the checkbox into the LinearLayout container
			this.activity.trackContainer.addView(checkBox);
		}

		App.setLoadingState(false, this.activity.formView,
				this.activity.statusView);
		// Clearing the activity's loadTask reference marks this task as finished, as onCancelled
		// does too.
		this.activity.loadTask = null;
	}

	@Override
	protected void onCancelled() {
		this.activity.loadTask = null;
		App.setLoadingState(false, this.activity.formView,
				this.activity.statusView);
	}
}
