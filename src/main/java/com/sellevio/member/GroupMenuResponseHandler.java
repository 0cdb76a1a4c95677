/*
 * Handles the reply to the group menu request and sends the member on according to the reply's
 * count: one group opens that group's screen, none shows a toast, and more opens the groups list.
 * Any user_options are applied to the app first, and a status of 102 logs out instead.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.UserOptions;

class GroupMenuResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final BaseActivity activity;
	GroupMenuResponseHandler(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) 
	{
		// A reply without a status keeps 9999, which matches neither the 0 nor the 102 branch, so
		// nothing happens.
		int status = 9999;
		int count = 0;
		JSONArray items = new JSONArray();
		JSONObject item;
		try {
			if(json.has("status")) {
				status = json.getInt("status");
			}
			if (json.has("count")) {
				count =  json.getInt("count");
			}
			if(json.has("user_options")) {
				UserOptions.update(activity.app, json.getJSONObject("user_options"));
			}
			if (json.has("items")) {
				items = json.getJSONArray("items");
			}
			if(status == 0) {
				
				// The branch follows count, not items.length(), while case 1 starts one
				// GroupFragmentActivity for each entry in items.
				switch (count) {
				case 1:
					for(int i = 0; i < items.length(); i++) {
						item = items.getJSONObject(i);
						Intent intent = new Intent(activity, GroupFragmentActivity.class);
						intent.putExtra("groupid", item.getInt("GroupID"));
						intent.putExtra("name", item.getString("Name"));
						activity.startActivity(intent);
					}
					break;
				case 0:
					final Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.group_not_member, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 25, 400);
					toast.show();
					break;
				default:
					activity.startActivity(new Intent(activity, GroupsActivity.class));
					break;
					}
			} else if (status == 102) {
				activity.app.logout();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
