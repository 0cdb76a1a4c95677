/*
 * Appends one page of member search results to GlobalMemberSearchActivity's adapter and advances
 * the activity's paging state. It uses the field keys stored in the AsyncRequest that built the
 * request to pick each item's fields. On status 0 the page is added, offset moves forward, and a
 * short page ends paging. On status 102 the app logs out.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

class GlobalMemberSearchResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
  final GlobalMemberSearchActivity activity;
  final AsyncRequest requestParams;

  GlobalMemberSearchResponseHandler(GlobalMemberSearchActivity activity, AsyncRequest requestParams) {
    super();
    this.activity = activity;
    this.requestParams = requestParams;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    // Defaults to 9999 so that a reply without a status matches neither 0 nor 102 and changes
    // nothing beyond user_options.
    int apiStatus = 9999;
    int count = 0;
    JSONArray jsonArray = new JSONArray();
    try {
      if (response.has("status")) apiStatus = response.getInt("status");
      if (response.has("count")) count = response.getInt("count");
      // User options are applied before the status is checked, so they are updated whatever the
      // status is.
      if (response.has("user_options")) UserOptions.update(activity.app, response.getJSONObject("user_options"));
      if (response.has("items")) jsonArray = response.getJSONArray("items");
      if (apiStatus == 0) {
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          activity.adapter.addItem(requestParams.extractFields(jsonObject));
          activity.adapter.notifyDataSetChanged();
        }
        activity.loadingMembers = false;
        activity.membersList.requestLayout();
        // Offset grows by pageSize, not by the number of items received; with pageSize 20 it goes
        // 0, 20, 40.
        activity.offset = activity.offset + activity.pageSize;
        App.setLoadingState(false, activity.findViewById(R.id.global_member_reload), activity.findViewById(R.id.global_member_status));
        // A count below pageSize marks the last page. For example, count 7 with pageSize 20
        // removes the footer and sets canLoadMore to false.
        if (count < activity.pageSize) {
          activity.membersList.removeFooterView(activity.footerView);
          activity.canLoadMore = false;
        }
      } else if (apiStatus == 102) {
        // On 102 and on any other non-zero status, loadingMembers stays true and the loading view stays
        // shown.
        activity.app.logout();
      }
    } catch (JSONException e) { e.printStackTrace(); }
  }
}
