/*
 * Handles one page of calendar results. It reads status, count and items from the JSON and applies
 * any user options. It then sorts the items by date and, on status 0, appends them to the
 * calendar's adapter and advances its paging state.
 */
package com.sellevio.member;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

class CalendarResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	final CalendarActivity calendar;
	final AsyncRequest parser;
	
	CalendarResponseHandler(CalendarActivity calendar, AsyncRequest parser) {
		this.calendar = calendar;
		this.parser = parser;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) 
	{
		// 9999 matches no branch, so a reply without a status adds nothing but still clears the
		// loading state.
		int status = 9999;
		int count = 0;
		JSONArray arr = new JSONArray();
		JSONObject item;
		try {
			if(json.has("status")) {
				status = json.getInt("status");
			}
			if (json.has("count")) {
				count =  json.getInt("count");
			}
			if(json.has("user_options")) {
				UserOptions.update(calendar.app, json.getJSONObject("user_options"));
			}
			if (json.has("items")) {
				arr = json.getJSONArray("items");
			}
			// udvidet sortering
			arr = CalendarActivity.sortByDate(arr);
			if(status == 0) {
				// Only this page is sorted; rows already in the adapter keep their place, so the
				// order across pages depends on what the server sends.
				for(int i = 0; i < arr.length(); i++) {
					item = arr.getJSONObject(i);
					calendar.adapter.addItem(parser.extractFields(item));
					calendar.adapter.notifyDataSetChanged();
				}
				calendar.loadingMore = false;
				calendar.listView.requestLayout();
				// offset moves a full pageSize even when fewer items came back.
				calendar.offset += calendar.pageSize;
				calendar.listView.removeFooterView(calendar.emptyFooter);
				calendar.emptyText.setText("");
				// A short page marks the end. With pageSize 25 and count 10, the load-more footer
				// is removed and hasMore becomes false; a count of 25 keeps it.
				if(count < calendar.pageSize) {
					calendar.listView.removeFooterView(calendar.loadMoreFooter);
					calendar.hasMore = false;
				}
			} else if (status == 102) {
				calendar.app.logout();
			} else if(status == 105) {
				calendar.listView.removeFooterView(calendar.loadMoreFooter);
				calendar.emptyText.setText(calendar.app.getResources().getString(R.string.no_meetings));
				calendar.listView.addFooterView(calendar.emptyFooter);
			}
			
			// Runs for every status, but is skipped if JSON parsing throws.
			App.setLoadingState(false, calendar.findViewById(R.id.calendar_reload), calendar.findViewById(R.id.calendar_status));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
