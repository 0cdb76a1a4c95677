/*
 * Applies one page of group materials to GroupMaterialFragment. On status 0 it appends each item,
 * clears the loading flag, advances the offset by one page, hides the loading indicator and
 * updates both footers. Status 102 logs out and status 109 opens the main screen.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

final class MaterialResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final GroupMaterialFragment fragment;
	final AsyncRequest request;

	MaterialResponseHandler(GroupMaterialFragment fragment, AsyncRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	@SuppressWarnings({ "unused", "deprecation" })
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		JSONArray items = new JSONArray();

		try {

			// A missing status becomes 9999, which matches none of the branches, so the list is
			// left unchanged.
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
					fragment.listAdapter.addItem(request.extractFields(item));
					fragment.listAdapter.notifyDataSetChanged();
				}

				fragment.loading = false;
				fragment.materialList.requestLayout();
				// offset grows by a full page whatever the count; for example, with a pageSize of
				// 20 it moves from 0 to 20 after the first page.
				fragment.offset += fragment.pageSize;

				App.setLoadingState(false,
						fragment.host.findViewById(R.id.group_reload),
						fragment.host.findViewById(R.id.group_status));

				if (count > 0) {
					fragment.materialList.removeFooterView(fragment.emptyFooter);
					fragment.emptyView.setText("");
				}
				else {
					fragment.emptyView.setText(fragment.app.getResources().getString(R.string.no_material));
				}

				// A short page ends paging. With a pageSize of 20, a count of 13 removes the
				// load-more footer and sets hasMore to false, while a count of 20 keeps both.
				if (count < fragment.pageSize) {
					fragment.materialList.removeFooterView(fragment.loadMoreFooter);
					fragment.hasMore = false;
				}

			}
			else if (status == 102) { // logout
				fragment.app.logout();
			}
			else if (status == 109) {
				fragment.app.openMainScreen();
			}

		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

}
