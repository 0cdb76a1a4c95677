/*
 * Appends a JSON list reply to the adapter of LederindsigtNodesListActivity, applying user_options
 * first. On status 0 each item, passed through the request's extractFields, is added and the nodes
 * list is laid out again; status 102 logs the user out. Unlike NodesFragmentResponseHandler, this
 * handler changes no offset.
 */
package com.sellevio.member;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NodesListResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final LederindsigtNodesListActivity activity;
	final AsyncRequest params;
	
	NodesListResponseHandler(LederindsigtNodesListActivity activity, AsyncRequest params)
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
			// Without a status key the value stays 9999 and neither branch runs, so only the
			// loading reset below takes effect.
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
					
					// Items are appended, not replaced, so a fresh load needs the adapter emptied
					// beforehand.
					activity.adapter.addItem(params.extractFields(item));
					activity.adapter.notifyDataSetChanged();
				}
				
				activity.nodesList.requestLayout();
			}
			else if(status == 102)
			{
				activity.app.logout();
			}
			
			// This activity's flag is loadingNodes; it and the indicator are reset whatever the status.
			activity.loadingNodes = false;
			App.setLoadingState(false,
			                    activity.findViewById(R.id.lederindsigt_nodes_reload),
			                    activity.findViewById(R.id.lederindsigt_nodes_status));
		}
		catch(JSONException e)
		{
			// A parse error skips the reset of loadingNodes and the indicator, leaving both in
			// their loading state.
			e.printStackTrace();
		}
	}
}
