/*
 * Applies one page of the group stream to GroupStreamFragment. Status 0 appends the items, clears
 * loading, advances the offset by one page and removes the empty footer. Status 105 drops
 * load-more and shows the no-posts text in the empty footer, status 102 logs out and status 109
 * opens the main screen. The loading indicator is turned off after any branch that parses.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.Logger;
import com.sellevio.member.utils.UserOptions;

final class StreamResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final GroupStreamFragment fragment;
	final AsyncRequest request;

	StreamResponseHandler(GroupStreamFragment fragment, AsyncRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	@SuppressWarnings({ "unused", "deprecation" })
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

		JSONArray items = new JSONArray();

		try {

			// A missing status becomes 9999 and a missing count becomes 0; 9999 matches no branch,
			// so only the loading indicator changes.
			final int status = response.has("status") ? response.getInt("status") : 9999;
			final int count = response.has("count") ? response.getInt("count") : 0;

			if (response.has("user_options")) {
				UserOptions.update(fragment.app, response.getJSONObject("user_options"));
			}

			if (response.has("items")) {
				items = response.getJSONArray("items");
			}

			Logger.log("GSF", String.valueOf(status) + ":" + String.valueOf(count));

			if (status == 0) { // ok

				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					fragment.listAdapter.addItem(request.extractFields(item));
					fragment.listAdapter.notifyDataSetChanged();
				}

				fragment.loading = false;
				fragment.streamList.requestLayout();
				// The next request starts one page further on; with a pageSize of 20 the offsets
				// run 0, 20, 40.
				fragment.offset += fragment.pageSize;

				App.setLoadingState(false,
						fragment.host.findViewById(R.id.group_reload),
						fragment.host.findViewById(R.id.group_status));

				// add/remove footer divider with "empty" message and "Load more" link
				fragment.streamList.removeFooterView(fragment.emptyFooter);
				fragment.emptyView.setText("");

				// Fewer items than pageSize ends paging; for example, 7 of 20 removes load-more
				// and sets hasMore to false.
				if (count < fragment.pageSize) {
					fragment.streamList.removeFooterView(fragment.loadMoreFooter);
					fragment.hasMore = false;
				}

			}
			else if (status == 102) { // not auth
				fragment.app.logout();
			}
			else if (status == 105) { // group have not posts at all
				fragment.streamList.removeFooterView(fragment.loadMoreFooter);
				fragment.emptyView.setText(fragment.app.getResources().getString(R.string.no_stream_posts));
				// The fragment inflates the empty footer without attaching it, so it is added here
				// together with the message.
				fragment.streamList.addFooterView(fragment.emptyFooter);
			}
			else if (status == 109) {
				fragment.app.openMainScreen();
			}

			App.setLoadingState(false,
					fragment.host.findViewById(R.id.group_reload),
					fragment.host.findViewById(R.id.group_status));

		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

}
