/*
 * Handles the JSON list reply for a CategoryListFragment and first applies any user_options. On
 * status 0 it appends each item, passed through the request's extractFields, to the fragment's
 * adapter, then removes the empty footer and clears loading. Status 102 logs out, 105 puts the
 * no_category message in the footer and 109 opens the main screen. The loading indicator is
 * cleared for every status, but not when a JSONException interrupts the handling.
 */
package com.sellevio.member;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final CategoryListFragment fragment;
	final AsyncRequest params;

	CategoryResponseHandler(CategoryListFragment fragment, AsyncRequest params)
	{
		super();
		this.fragment = fragment;
		this.params   = params;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		int status = 9999;
		JSONArray items = new JSONArray();

		try
		{
			if(response.has("status")) status = response.getInt("status");
			if(response.has("count")) response.getInt("count");
			if(response.has("user_options"))
			{
				UserOptions.update(fragment.app, response.getJSONObject("user_options"));
			}
			if(response.has("items")) items = response.getJSONArray("items");

			// On status 0 with no items the footer is still removed and emptyText cleared, so an
			// empty list shows no message.
			if(status == 0)
			{
				for(int i = 0; i < items.length(); i++)
				{
					JSONObject item = items.getJSONObject(i);

					fragment.listAdapter.addItem(params.extractFields(item));
					fragment.listAdapter.notifyDataSetChanged();
				}

				// loading is reset only on this branch; other statuses leave it true.
				fragment.loading = false;

				fragment.listView.removeFooterView(fragment.footerView);
				fragment.emptyText.setText("");

				fragment.listView.requestLayout();
			}
			else if(status == 102)
			{
				fragment.app.logout();
			}
			else if(status == 105)
			{
				// The footer stays attached for this status, so the message is visible below the
				// list.
				fragment.emptyText.setText(fragment.app.getResources().getString(R.string.no_category));
			}
			else if(status == 109)
			{
				fragment.app.openMainScreen();
			}
			App.setLoadingState(false,
			                    fragment.activity.findViewById(R.id.lederindsigt_reload),
			                    fragment.activity.findViewById(R.id.lederindsigt_status));
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
