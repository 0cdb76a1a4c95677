/*
 * Handles the reply to posting a group mail. Status 0 records the analytics screen, returns
 * RESULT_OK and closes the form. Any other status restores the form and focuses the subject field.
 */
package com.sellevio.member;

import android.app.Activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GroupMailPostResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final FormGroupMailPostActivity activity;
	GroupMailPostResponseHandler(FormGroupMailPostActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) 
	{
		// A missing status stays 9999 and so counts as a failure.
		int status = 9999;
		try {
			if(json.has("status")) {
				status = json.getInt("status");
			}
			if(status == 0)
			{
				App.getInstance().trackScreen(R.string.analytics_group_mail_post);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				App.setLoadingState(false, activity.formView, activity.statusView);
				activity.subjectField.requestFocus();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
