/*
 * Fills GroupMailShowActivity's list with the posts of one group mail from a JSON reply. It picks
 * each item's fields using the keys from the AsyncRequest that built the request. On status 0 the
 * items are added and the footer shows or drops the no-reply text. Status 102 logs out.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

class GroupMailShowResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
  final GroupMailShowActivity activity;
  final AsyncRequest requestParams;

  GroupMailShowResponseHandler(GroupMailShowActivity activity, AsyncRequest requestParams) {
    super();
    this.activity = activity;
    this.requestParams = requestParams;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    // A reply without a status keeps 9999, matches no branch, and leaves the loading view shown.
    int apiStatus = 9999;
    int count = 0;
    JSONArray jsonArray = new JSONArray();
    try {
      if (response.has("status")) apiStatus = response.getInt("status");
      if (response.has("count")) count = response.getInt("count");
      if (response.has("user_options")) UserOptions.update(activity.app, response.getJSONObject("user_options"));
      if (response.has("items")) jsonArray = response.getJSONArray("items");
      if (apiStatus == 0) {
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          activity.adapter.addItem(requestParams.extractFields(jsonObject));
          activity.adapter.notifyDataSetChanged();
        }
        // For example, count 3 removes the footer and clears its text, while count 0 or 1 keeps
        // the footer showing groupmail_no_reply.
        if (count > 1) {
          activity.mailList.removeFooterView(activity.footerView);
          activity.emptyText.setText("");
        } else {
          activity.emptyText.setText(activity.app.getResources().getString(R.string.groupmail_no_reply));
        }
        activity.mailList.requestLayout();
        // The loading view is hidden only on status 0.
        App.setLoadingState(false, activity.findViewById(R.id.groupmail_post_reload), activity.findViewById(R.id.groupmail_post_status));
      } else if (apiStatus == 102) {
        activity.app.logout();
      }
    } catch (JSONException e) { e.printStackTrace(); }
  }
}
