/*
 * Fills the GroupsActivity list from a JSON reply. user_options go to UserOptions.update. On
 * status 0 each item is passed through the request's extractFields and appended to the activity's
 * adapter, and the groups list is laid out again. Status 102 logs the user out, and other status
 * codes add nothing.
 */
package com.sellevio.member;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupsResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final GroupsActivity activity;
	final AsyncRequest params;
	
	GroupsResponseHandler(GroupsActivity activity, AsyncRequest params)
	{
		super();
		this.activity = activity;
		this.params   = params;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		int status = 9999;
		JSONArray items = new JSONArray();
		
		try
		{
			// A missing status stays 9999 and takes neither branch.
			if(response.has("status")) status = response.getInt("status");
			if(response.has("count")) response.getInt("count");
			if(response.has("user_options"))
			{
				UserOptions.update(this.activity.app, response.getJSONObject("user_options"));
			}
			if(response.has("items")) items = response.getJSONArray("items");
			
			if(status == 0)
			{
				for(int i = 0; i < items.length(); i++)
				{
					JSONObject item = items.getJSONObject(i);
					
					// Items are appended, so the adapter must be emptied before a reply that
					// should start a fresh list.
					activity.adapter.addItem(params.extractFields(item));
					activity.adapter.notifyDataSetChanged();
				}
				
				activity.groupsList.requestLayout();
			}
			else if(status == 102)
			{
				activity.app.logout();
			}
			
			// The loading flag and indicator are cleared whatever the status is.
			activity.loading = false;
			App.setLoadingState(false,
			                    activity.findViewById(R.id.groups_reload),
			                    activity.findViewById(R.id.groups_status));
		}
		catch(JSONException e)
		{
			// On a parse error the loading flag and indicator stay set, because their reset sits
			// inside the try block.
			e.printStackTrace();
		}
	}
}
