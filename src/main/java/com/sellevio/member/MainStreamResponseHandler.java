/*
 * Processes one page of the main stream. For a status-0 reply, each item is turned into a row map
 * by the request's extractFields and appended to the activity's adapter. The activity's paging
 * state (pageLoading, offset, hasMore) is then advanced and the loading indicator is cleared. Any
 * user_options are applied first, status 102 logs out, and any other status leaves the paging
 * state as it was.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

// this class is called when the page with stream items is done loading
class MainStreamResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final MainActivity activity;
	/**
	 * This is the request that fetched this page. Its extractFields builds each row map, so the
	 * keys it asked for are the keys the list rows get.
	 */
	final AsyncRequest params;

	MainStreamResponseHandler(MainActivity activity, AsyncRequest request)
	{
		this.activity = activity;
		params = request;
	}

	@Override
	// the server responds with a JSON response
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		// If there is a server error just display nothing
		JSONArray items = new JSONArray();
		try
		{
			// It is possible that the response contains no status at all
			// then we assume that there is a local issue
			int status = 9999;
			if (response.has("status"))
			{
				status = response.getInt("status");
			}

			// get all the interesing stuff out of the response
			int count = 0;
			if (response.has("count"))
			{
				count = response.getInt("count");
			}
			// update the options JSONObject when the server response contains
			// user options
			if (response.has("user_options"))
			{
				UserOptions.update(activity.app,
						response.getJSONObject("user_options"));
			}
			// store a list of items received from the server
			if (response.has("items"))
			{
				items = response.getJSONArray("items");
			}
			// When the status is zero the response is OK and the visible
			// items need to be processed and added
			if (status == 0)
			{
				// Create a list item for every item received from the server
				for (int i = 0; i < items.length(); i++)
				{
					JSONObject item = items.getJSONObject(i);
					// Convert the JSON item to a Hashmap which can be used in
					// the ListView and add the keys and values to the adapter
					activity.adapter.addItem(params.extractFields(item));
					activity.adapter.notifyDataSetChanged();
				}
				// Signal that we are done processing the new items and
				// remove visible feedback about loading
				activity.pageLoading = false;
				// Clearing pageLoading is what lets StreamScrollListener ask for the next page
				// again.
				activity.streamList.requestLayout();

				// Increase the current offset for next page
				activity.offset += activity.pageSize;

				App.setLoadingState(false,
						activity.findViewById(R.id.stream_reload),
						activity.findViewById(R.id.stream_status));

				// No more items to load?
				if (count < activity.pageSize)
				{
					// A short page ends paging. With pageSize 20 the offset has already gone from
					// 0 to 20, and a count of 7 removes the footer and sets hasMore false, so the
					// scroll listener stops loading; a count of 20 keeps paging on.
					activity.streamList.removeFooterView(activity.footerView);
					activity.hasMore = false;
				}
			}
			else if (status == 102)
			{
				activity.app.logout();
			}
		}
		catch (JSONException e)
		{
			// A JSON error partway through leaves the rows already added in the adapter and skips
			// the paging updates that follow it.
			e.printStackTrace();
		}
	}
}
