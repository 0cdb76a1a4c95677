/*
 * Reads the status from a JSON reply about an article for LederindsigtArticleActivity. Status 1,
 * and any other code except 102, cause no action; 102 logs the user out through the app.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ArticleStatusResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final LederindsigtArticleActivity activity;
	
	ArticleStatusResponseHandler(LederindsigtArticleActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		int status = 9999;
		try
		{
			if(response.has("status")) status = response.getInt("status");
			
			// A missing status stays 9999 and falls through without action.
			if(status != 1)
			{
				
				if(status == 102)
				{
					activity.app.logout();
				}
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
