package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

// this class is called when the page with participants is done loading
class ParticipantsResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	/**
	 * Adds the participants page to the list and shows or hides the empty-state footer.
	 */
	final ParticipantsFragment fragment;
	final AsyncRequest params;

	ParticipantsResponseHandler(ParticipantsFragment fragment, AsyncRequest params)
	{
		this.fragment = fragment;
		this.params = params;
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
				UserOptions.update(fragment.app,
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
					fragment.listAdapter.addItem(params.extractFields(item));
					fragment.listAdapter.notifyDataSetChanged();
				}

				// hide the empty Textview when we have participants
				if (count > 0)
				{
					fragment.participantList
							.removeFooterView(fragment.footerView);
					fragment.emptyText.setText("");
				}
				else
				{
					fragment.emptyText.setText(fragment.app.getResources()
							.getString(R.string.no_participants));
				}
			}
			else if (status == 102)
			{
				fragment.app.logout();
			}

			// show the header icon when the page is done loading, whatever its status
			App.setLoadingState(false, fragment.getActivity().findViewById(
					R.id.meeting_reload), fragment.getActivity()
					.findViewById(R.id.meeting_status));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
