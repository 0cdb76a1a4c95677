/*
 * Callback for an asynchronous JSON request made for FormQueryFeedbackActivity, which decides
 * whether that activity closes with RESULT_OK or stays open for editing. It works directly on the
 * activity's formView, statusView and contentField.
 */
package com.sellevio.member;

import android.app.Activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FormQueryFeedbackResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
  final FormQueryFeedbackActivity activity;

  FormQueryFeedbackResponseHandler(FormQueryFeedbackActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    try {
      int apiStatus = 0;
      if (response.has("status")) apiStatus = response.getInt("status");
      // Status 0, or no status at all, counts as success. Other statuses show the form again and
      // refocus the content field.
      if (apiStatus == 0) {
        App.getInstance().trackScreen(R.string.analytics_query_feedback);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
      }
      else {
        App.setLoadingState(false, activity.formView, activity.statusView);
        activity.contentField.requestFocus();
      }
    } catch (JSONException e) { e.printStackTrace(); }
  }
}
