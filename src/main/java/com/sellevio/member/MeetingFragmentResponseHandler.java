package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.UserOptions;

// this class is called when the meeting request is done loading
class MeetingFragmentResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	/**
	 * Decides from the meeting response whether a participants tab is added to the pager.
	 */
	final MeetingFragmentActivity activity;

	MeetingFragmentResponseHandler(MeetingFragmentActivity activity)
	{
		this.activity = activity;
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
			if (response.has("count"))
			{
				response.getInt("count");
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
				// Defaults to 0, so without "ShowParticipants" only the existing tab remains. With
				// several items, the last item's value counts.
				int showParticipants = 0;
				for (int i = 0; i < items.length(); i++)
				{
					JSONObject item = items.getJSONObject(i);
					if (item.has("ShowParticipants"))
						showParticipants = Integer.valueOf(item
								.getString("ShowParticipants"));
				}

				// should we show the participants tab
				if (showParticipants == 1)
				{
					// create the participants fragment and pass the meeting ID
					activity.participantsFragment = ParticipantsFragment
							.newInstance(activity.meetingId);
					activity.pagerAdapter.addFragment(activity.participantsFragment);
				}
				activity.pagerAdapter.notifyDataSetChanged();
			}
			else if (status == 102)
			{
				activity.app.logout();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
