package com.sellevio.member;

import android.view.View;
import android.webkit.WebView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.UserOptions;

// this class is called when the meeting information is done loading
class MeetingInfoResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	/**
	 * Copies the meeting fields into the fragment, then shows the info HTML and sets the sign-up
	 * button.
	 */
	final MeetingInfoFragment fragment;

	MeetingInfoResponseHandler(MeetingInfoFragment fragment)
	{
		this.fragment = fragment;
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
				for (int i = 0; i < items.length(); i++)
				{
					JSONObject item = items.getJSONObject(i);
					// A key is copied only if present. With several items the last one wins per
					// key, and absent keys keep their earlier values.
					if (item.has("Theme"))
						fragment.theme = item.getString("Theme");
					if (item.has("Text"))
						fragment.text = item.getString("Text");
					if (item.has("Info"))
						fragment.info = item.getString("Info");
					if (item.has("Group"))
						fragment.group = item.getString("Group");
					if (item.has("Address"))
						fragment.address = item.getString("Address");
					if (item.has("GEOAddress"))
						fragment.geoAddress = item.getString("GEOAddress");
					if (item.has("Date"))
						fragment.date = item.getString("Date");
					if (item.has("Start"))
						fragment.start = item.getString("Start");
					if (item.has("End"))
						fragment.end = item.getString("End");
					// AllowSignup and ShowParticipants arrive as strings and must hold integer
					// text, or Integer.valueOf throws NumberFormatException.
					if (item.has("AllowSignup"))
						fragment.allowSignup = Integer.valueOf(item
								.getString("AllowSignup"));
					if (item.has("ShowParticipants"))
						fragment.showParticipants = Integer.valueOf(item
								.getString("ShowParticipants"));
				}

				// show the header icon when the page is done loading
				App.setLoadingState(false, fragment.getActivity().findViewById(
						R.id.meeting_reload), fragment.getActivity()
						.findViewById(R.id.meeting_status));

				// put the text in the WebView
				String text = "<html><body>" + fragment.info + "</body></html>";
				WebView webview = (WebView) fragment.getActivity().findViewById(R.id.meeting_info);
				webview.loadDataWithBaseURL("x-data://base", text, "text/html",
						"UTF-8", null);

				// can we sign up for this meeting?
				if (fragment.allowSignup != 1)
				{
					fragment.getActivity().findViewById(R.id.meeting_register).setVisibility(
							View.GONE);
				}
				else
				{
					fragment.getActivity().findViewById(R.id.meeting_register).setVisibility(
							View.VISIBLE);
				}
			}
			else if (status == 102)
			{
				fragment.app.logout();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
