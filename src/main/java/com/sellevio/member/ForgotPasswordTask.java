/*
 * Posts the email held by FormPasswordForgotActivity off the UI thread and reports the outcome
 * back to that activity on the UI thread. doInBackground turns the JSON reply into a Boolean,
 * which AsyncTask passes to onPostExecute. The task reads the activity's app.baseUrl and email. It
 * clears the activity's resetTask and loading view when it finishes or is cancelled.
 */
package com.sellevio.member;

import android.app.Activity;
import android.os.AsyncTask;

import com.sellevio.member.utils.NetworkClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordTask extends AsyncTask<Void, Void, Boolean> {

  final FormPasswordForgotActivity activity;

  public ForgotPasswordTask(FormPasswordForgotActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected Boolean doInBackground(Void... params) { return sendForgotPasswordRequest(params); }

  @Override
  protected void onPostExecute(final Boolean result) { handleForgotPasswordResult(result); }

  protected Boolean sendForgotPasswordRequest(Void... params) {
    boolean status = true;
    try {
      NetworkClient networkClient = new NetworkClient();
      String url = activity.app.baseUrl + "forgot_password.php";
      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
      nameValuePairs.add(new BasicNameValuePair("email", activity.email));
      JSONObject response = networkClient.postList(url, nameValuePairs);
      int apiStatus = 0;
      if (response.has("status")) apiStatus = response.getInt("status");
      // Only a status of exactly 1 succeeds: {"status":1} gives true, while {"status":0} or a
      // reply with no status leaves apiStatus at 0 and gives false.
      if (apiStatus != 1) status = false;
    } catch (JSONException e) {
      e.printStackTrace();
      status = false;
    }
    return status;
  }

  protected void handleForgotPasswordResult(Boolean result) {
    activity.resetTask = null;
    App.setLoadingState(false, activity.formView, activity.statusView);
    // Both a JSON error and a non-1 status end here as false and show the same error_login text on
    // the email field.
    if (result) {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    } else {
      activity.emailField.setError(activity.getString(R.string.error_login));
      activity.emailField.requestFocus();
    }
  }

  @Override
  protected void onCancelled() {
    activity.resetTask = null;
    App.setLoadingState(false, activity.formView, activity.statusView);
  }

}
