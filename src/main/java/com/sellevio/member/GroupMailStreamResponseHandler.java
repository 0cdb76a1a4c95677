/*
 * Applies one page of group mails to GroupMailStreamFragment's adapter and updates the fragment's
 * paging fields and footers. It picks each item's fields with the keys from the AsyncRequest that
 * built the request. Status 0 appends the items, 102 logs out and 105 shows the no-posts footer.
 * Every parsed reply then hides the loading view.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

class GroupMailStreamResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
  final GroupMailStreamFragment fragment;
  final AsyncRequest requestParams;

  GroupMailStreamResponseHandler(GroupMailStreamFragment fragment, AsyncRequest requestParams) {
    super();
    this.fragment = fragment;
    this.requestParams = requestParams;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    // A reply without a status keeps 9999, matches no branch, and only updates user_options and
    // hides the loading view.
    int apiStatus = 9999;
    int count = 0;
    JSONArray jsonArray = new JSONArray();
    try {
      if (response.has("status")) apiStatus = response.getInt("status");
      if (response.has("count")) count = response.getInt("count");
      if (response.has("user_options")) UserOptions.update(fragment.app, response.getJSONObject("user_options"));
      if (response.has("items")) jsonArray = response.getJSONArray("items");
      if (apiStatus == 0) {
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          fragment.listAdapter.addItem(requestParams.extractFields(jsonObject));
          fragment.listAdapter.notifyDataSetChanged();
        }
        fragment.loading = false;
        fragment.mailList.requestLayout();
        // Offset grows by pageSize whatever the item count; with pageSize 20 the next request asks
        // from 20.
        fragment.offset = fragment.offset + fragment.pageSize;
        fragment.mailList.removeFooterView(fragment.emptyFooter);
        fragment.emptyText.setText("");
        // For example, count 7 with pageSize 20 is the last page, so the load-more footer is
        // removed and hasMore is set to false.
        if (count < fragment.pageSize) {
          fragment.mailList.removeFooterView(fragment.loadMoreFooter);
          fragment.hasMore = false;
        }
      } else if (apiStatus == 102) {
        fragment.app.logout();
      } else if (apiStatus == 105) {
        // On status 105 the load-more footer is swapped for the empty footer carrying the
        // no_stream_posts text.
        fragment.mailList.removeFooterView(fragment.loadMoreFooter);
        fragment.emptyText.setText(fragment.app.getResources().getString(R.string.no_stream_posts));
        fragment.mailList.addFooterView(fragment.emptyFooter);
      }
      // Skipped when a JSONException is thrown, which leaves the loading view shown.
      App.setLoadingState(false, fragment.host.findViewById(R.id.group_reload), fragment.host.findViewById(R.id.group_status));
    } catch (JSONException e) { e.printStackTrace(); }
  }
}
