/*
 * Applies the members reply to GroupMembersFragment. On status 0 it appends each item, sets the
 * empty footer according to count, lays out the list again and hides the loading indicator. Status
 * 102 logs out, and the offset is not advanced here.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

import java.util.HashMap;

final class MembersResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final GroupMembersFragment fragment;
	final AsyncRequest request;

	MembersResponseHandler(GroupMembersFragment fragment, AsyncRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	@SuppressWarnings({ "unused", "deprecation" })
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		JSONArray items = new JSONArray();

		try {

			// A missing status defaults to 9999 and a missing count to 0, and only status 0
			// changes the list or the loading indicator.
			final int status = response.has("status") ? response.getInt("status") : 9999;
			final int count = response.has("count") ? response.getInt("count") : 0;

			if (response.has("user_options")) {
				UserOptions.update(fragment.app, response.getJSONObject("user_options"));
			}

			if (response.has("items")) {
				items = response.getJSONArray("items");
			}

			if (status == 0) { // ok

				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					final HashMap<String, String> profItem = request.extractFields(item);

					fragment.listAdapter.addItem(profItem);
					fragment.listAdapter.notifyDataSetChanged();
				}

				// Any positive count drops the empty footer, while a count of 0 keeps it and shows
				// the no-members text.
				if (count > 0) {
					fragment.membersList.removeFooterView(fragment.emptyFooter);
					fragment.emptyView.setText("");
				}
				else {
					fragment.emptyView.setText(fragment.app.getResources().getString(R.string.no_members));
				}

				fragment.membersList.requestLayout();

				App.setLoadingState(false,
						fragment.host.findViewById(R.id.group_reload),
						fragment.host.findViewById(R.id.group_status));

			}
			else if (status == 102) { // logout
				fragment.app.logout();
			}

		} catch (JSONException je) {
			// On a JSON error the loading indicator is left as it is.
			je.printStackTrace();
		}
	}

}
