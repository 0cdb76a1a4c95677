/*
 * Applies one page of group meetings to GroupCalendarFragment. On status 0 the items are appended,
 * the empty footer is removed and offset advances by pageSize. Status 102 logs out, 105 shows the
 * no-meetings text, and 109 opens the main screen. It uses the field keys from the AsyncRequest
 * that built the request to pick each item's fields.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

class GroupCalendarResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
  final GroupCalendarFragment fragment;
  final AsyncRequest requestParams;

  GroupCalendarResponseHandler(GroupCalendarFragment fragment, AsyncRequest requestParams) {
    super();
    this.fragment = fragment;
    this.requestParams = requestParams;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    // A reply without a status keeps 9999, matches no branch, and still has its loading view
    // hidden below.
    int apiStatus = 9999;
    JSONArray jsonMeetings = new JSONArray();
    try {
      if (response.has("status")) apiStatus = response.getInt("status");
      if (response.has("count")) response.getInt("count");
      // User options are applied before the status is checked, so every status updates them.
      if (response.has("user_options")) UserOptions.update(fragment.app, response.getJSONObject("user_options"));
      if (response.has("items")) jsonMeetings = response.getJSONArray("items");
      if (apiStatus == 0) {
        for (int i = 0; i < jsonMeetings.length(); i++) {
          JSONObject jsonMeeting = jsonMeetings.getJSONObject(i);
          fragment.listAdapter.addItem(requestParams.extractFields(jsonMeeting));
          fragment.listAdapter.notifyDataSetChanged();
        }
        // Once a page arrives the empty footer is dropped; removeFooterView just returns false if
        // it was already gone.
        fragment.groupCalendarList.removeFooterView(fragment.emptyFooter);
        fragment.emptyText.setText("");
        fragment.groupCalendarList.requestLayout();
        // Offset grows by pageSize whatever the item count, so with pageSize 20 the next request
        // asks from 20.
        fragment.offset = fragment.offset + fragment.pageSize;
      } else if (apiStatus == 102) {
        fragment.app.logout();
      } else if (apiStatus == 105) {
        // Status 105 shows the no-meetings text in the empty footer, put back if a page removed it.
        fragment.emptyText.setText(fragment.app.getResources().getString(R.string.no_meetings));
        if (fragment.groupCalendarList.getFooterViewsCount() == 0) fragment.groupCalendarList.addFooterView(fragment.emptyFooter);
      } else if (apiStatus == 109) {
        fragment.app.openMainScreen();
      }
      // Runs for every status once parsing succeeds. A JSONException skips it and leaves the
      // loading view shown.
      App.setLoadingState(false, fragment.host.findViewById(R.id.group_reload), fragment.host.findViewById(R.id.group_status));
    } catch (JSONException e) { e.printStackTrace(); }
  }
}
