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
	GroupMenuResponseHandler(BaseActivity a) {
		activity = a;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) 
	{
		int status = 9999;
		int count = 0;
		JSONArray arr = new JSONArray();
		JSONObject it;
		try {
			if(json.has("status")) {
				status = json.getInt("status");
			}
			if (json.has("count")) {
				count =  json.getInt("count");
			}
			if(json.has("user_options")) {
				UserOptions.apply(activity.app, json.getJSONObject("user_options"));
			}
			if (json.has("items")) {
				arr = json.getJSONArray("items");
			}
			if(status == 0) {
				
				switch (count) {
				case 1:
					for(int i = 0; i < arr.length(); i++) {
						it = arr.getJSONObject(i);
						Intent i2 = new Intent(activity, GroupFragmentActivity.class);
						i2.putExtra("groupid", it.getInt("GroupID"));
						i2.putExtra("name", it.getString("Name"));
						activity.startActivity(i2);
					}
					break;
				case 0:
					final Toast toast = Toast.makeText(activity.getApplicationContext(), R.string.group_not_member, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM, 25, 400);
					toast.show();
					break;
				default:
					Intent i3 = new Intent(activity, GroupsActivity.class);
					activity.startActivity(i3);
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
