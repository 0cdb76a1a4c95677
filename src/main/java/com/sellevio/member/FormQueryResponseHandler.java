/*
 * Callback for an asynchronous JSON request made for FormQueryActivity. It closes that activity
 * with RESULT_OK or puts its form back for editing.
 */
package com.sellevio.member;

import android.app.Activity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FormQueryResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
  final FormQueryActivity activity;

  FormQueryResponseHandler(FormQueryActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    try {
      int apiStatus = 0;
      if (response.has("status")) apiStatus = response.getInt("status");
      // A missing status stays 0 and counts as success, like an explicit 0. Any other status hides
      // the loading view and refocuses contentField.
      if (apiStatus == 0) {
        App.getInstance().trackScreen(R.string.analytics_query_post);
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
