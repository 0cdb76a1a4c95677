package com.sellevio.member;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GroupPostResponseHandler extends JsonHttpResponseHandler {
	
	final FormGroupPostActivity activity;

	GroupPostResponseHandler(FormGroupPostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// A reply without a status field counts as success, because status then stays 0.
		int status = 0;
		
		try {
			if (response.has("status")) {
				status = response.getInt("status");
			}

			if (status == 0) {
				App.getInstance().trackScreen(R.string.analytics_group_post);
				// sending back result to the group activity
				activity.setResult(Activity.RESULT_OK);
				// closing current activity and leads
				// user back to the main screen
				activity.finish();
			} else {
				// On a non-zero status the form is shown again and focus goes back to the subject
				// field.
				App.setLoadingState(false, activity.formView, activity.statusView);
				activity.subjectField.requestFocus();
			}
		} catch (JSONException e) {
			// JSON parsing error
			e.printStackTrace();
		}
	}
}
