package com.sellevio.member;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.ImageLoader;
import com.sellevio.member.utils.UserOptions;

// this class is called when the member profile is done loading
class MemberResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	/**
	 * Fills MemberActivity fields from the profile response and shows the name, job title, profile
	 * HTML and photos.
	 */
	final MemberActivity activity;

	MemberResponseHandler(MemberActivity activity)
	{
		this.activity = activity;
	}

	@Override
	// the server responds with a JSON response
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		// show the header icon when the page is done loading, whatever the reply
		App.setLoadingState(false, activity.findViewById(R.id.member_reload),
				activity.findViewById(R.id.member_status));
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
				for (int i = 0; i < items.length(); i++)
				{
					// A key is copied only if present. With several items the last one wins per
					// key, and absent keys keep their earlier values.
					JSONObject item = items.getJSONObject(i);
					if (item.has("Name"))
						activity.name = item.getString("Name");
					if (item.has("Company"))
						activity.company = item.getString("Company");
					if (item.has("Occupation"))
						activity.jobTitle = item.getString("Occupation");
					if (item.has("Address"))
						activity.address = item.getString("Address");
					if (item.has("GEOAddress"))
						activity.geoAddress = item.getString("GEOAddress");
					if (item.has("Phone"))
						activity.phone = item.getString("Phone");
					if (item.has("LocalePhone"))
						activity.localPhone = item.getString("LocalePhone");
					if (item.has("Mobile"))
						activity.mobile = item.getString("Mobile");
					if (item.has("Email"))
						activity.email = item.getString("Email");
					// "Photo" is stored in photoUrl and later passed to the photo loader. "Profile" is
					// stored in profileText and shown in the WebView.
					if (item.has("Photo"))
						activity.photoUrl = item.getString("Photo");
					if (item.has("Profile"))
						activity.profileText = item.getString("Profile");
				}

				// show the name and job title
				((TextView) activity.findViewById(R.id.member_name))
						.setText(activity.name);
				((TextView) activity.findViewById(R.id.member_occupation))
						.setText(activity.jobTitle);
				// put the text in the WebView
				String text = "<html><body>" + activity.profileText
						+ "</body></html>";
				WebView webview = (WebView) activity.findViewById(R.id.member_profile);
				// The client is set before loading, so navigation from links in the profile HTML
				// goes through ProfileWebViewClient.
				webview.setWebViewClient(new ProfileWebViewClient(activity));
				webview.loadDataWithBaseURL("x-data://base", text, "text/html",
						"UTF-8", null);

				// create the image object
				ImageLoader photoLoader = new ImageLoader(
						activity.getApplicationContext());
				ImageView image = (ImageView) activity.findViewById(R.id.member_photo);

				// get the country icon
				if (activity.countryIcon != null)
				{
					photoLoader
							.display(
									activity.countryIcon,
									(ImageView) activity.findViewById(R.id.member_countryicon));
					activity.findViewById(R.id.member_countryicon)
							.setVisibility(View.VISIBLE);
				}

				// load the photo when the photo view exists
				if (image != null)
				{
					photoLoader
							.display(activity.photoUrl, image);
				}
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
