/*
 * Applies a page of queries from search.php to its QueriesFragment. On status 0 it adds each item
 * to the adapter through the AsyncRequest that sent the call, switches between the list and the
 * empty text, moves the fragment's offset forward by pageSize and stops paging once count is below
 * pageSize. Status 102 logs the user out.
 */
package com.sellevio.member;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueriesResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final QueriesFragment fragment;
    final AsyncRequest request;

    QueriesResponseHandler(QueriesFragment fragment,AsyncRequest request){
        this.fragment = fragment;
        this.request = request;
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		// 9999 means a reply without status is neither success nor logout.
		int status = 9999;
		int count = 0;
		JSONArray queries = new JSONArray();

		try {
			if (response.has("status")) {
				status = response.getInt("status");
			}
			
			if (response.has("count")) {
				count = response.getInt("count");
			}

			if (response.has("user_options")) {
				UserOptions.update(fragment.app, response.getJSONObject("user_options"));
			}

			if (response.has("items")) {
				queries = response.getJSONArray("items");
			}

			if (status == 0) {
				for (int i = 0; i < queries.length(); i++) {
					JSONObject query = queries.getJSONObject(i);
					// extractFields runs on the request that built this call, so the keys it
					// registered in requestQueries apply to these items.
					fragment.adapter.addItem(request.extractFields(query));
                    // The adapter is notified after each added item, so the list refreshes once
                    // per row.
                    fragment.adapter.notifyDataSetChanged();
				}

			// The reply's count, not the number of items, decides between showing results and the
			// no_queries text.
			if (count > 0) {
                    fragment.noResults = false;
					fragment.queriesList.removeFooterView(fragment.emptyFooter);
					fragment.emptyText.setText("");
				} else {
                    fragment.emptyText.setText(fragment.app.getResources().getString(
                            R.string.no_queries));
				}

				// Only a status 0 reply clears loadingPage; after other statuses or a JSON error
				// it stays true.
				fragment.loadingPage = false;
				fragment.queriesList.requestLayout();
                // Offset moves by a full pageSize whatever the item count, for example from 20 to
                // 40 after the second page.
                fragment.offset = fragment.offset + fragment.pageSize;

                App.setLoadingState(false,
						fragment.activity.findViewById(R.id.queries_reload),
						fragment.activity.findViewById(R.id.queries_status));
				// For example, with a pageSize of 20, a count of 7 removes the load-more footer
				// and sets hasMore false, while a count of 20 or more keeps paging on.
				if (count < fragment.pageSize) {
					fragment.queriesList.removeFooterView(fragment.loadMoreFooter);
					fragment.hasMore = false;
				}
			} else if (status == 102) {
                fragment.app.logout();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
