/*
 * Handles the JSON reply to a posted comment. A status of 0 records an analytics screen, returns
 * RESULT_OK and closes the form. Any other status shows the form again and focuses the content
 * field.
 */
package com.sellevio.member;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.Logger;

class CommentPostResponseHandler extends JsonHttpResponseHandler {
	
	final FormGroupPostCommentActivity activity;

	CommentPostResponseHandler(FormGroupPostCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Defaults to 0, so a reply with no status key counts as success.
		int status = 0;
		
		try {
			if (response.has("status")) {
				status = response.getInt("status");
			}
			
			Logger.log("FGPCA", String.valueOf(status));
			if (status == 0) {
				App.getInstance().trackScreen(R.string.analytics_group_post_comment);
				// sending back result to the comments activity
				activity.setResult(Activity.RESULT_OK);
				// closing current activity and leads
				// user back to the main screen
				activity.finish();
			} else {
				App.setLoadingState(false, activity.formView, activity.statusView);
				activity.contentField.requestFocus();
			}
		} catch (JSONException e) {
			// JSON parsing error
			e.printStackTrace();
		}
	}
}
