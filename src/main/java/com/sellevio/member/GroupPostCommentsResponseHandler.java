/*
 * Handles the comment-list reply for a post screen. It reads status and count and applies any user
 * options. On success it appends each returned item to the activity's adapter and sets the empty
 * text, and a status of 102 logs the user out.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

final class GroupPostCommentsResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final GroupPostActivity activity;
	final AsyncRequest request;

	GroupPostCommentsResponseHandler(GroupPostActivity activity, AsyncRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	@SuppressWarnings({ "unused", "deprecation" })
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		JSONArray items = new JSONArray();

		try {

			// A missing status becomes 9999 and a missing count becomes 0, so a reply without them
			// adds no rows.
			final int status = response.has("status") ? response.getInt("status") : 9999;
			final int count = response.has("count") ? response.getInt("count") : 0;

			if (response.has("user_options")) {
				UserOptions.update(activity.app, response.getJSONObject("user_options"));
			}

			if (response.has("items")) {
				items = response.getJSONArray("items");
			}

			if (status == 0) { // ok

				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					activity.adapter.addItem(request.extractFields(item));
					activity.adapter.notifyDataSetChanged();
				}

				// The footer is dropped and the text blanked only when count is above one;
				// otherwise the no-comments text is shown.
				if (count > 1) {
					activity.postList.removeFooterView(activity.footerView);
					activity.emptyText.setText("");
				}
				else {
					activity.emptyText.setText(activity.app.getResources().getString(R.string.no_group_post_comments));
				}

				activity.postList.requestLayout();
			}
			else if (status == 102) { // not auth
				activity.app.logout();
			}

			// The loading state is cleared for every status.
			App.setLoadingState(false,
					activity.findViewById(R.id.group_post_reload),
					activity.findViewById(R.id.group_post_status));

		} catch (JSONException je) {
			// A JSON error skips every remaining step, including clearing the loading state.
			je.printStackTrace();
		}
	}

}
