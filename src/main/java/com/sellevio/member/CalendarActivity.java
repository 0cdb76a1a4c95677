/*
 * Meeting list screen with paging. onResume calls reload when the member is logged in. reload
 * resets the offset and the list, then calls loadMeetings. loadMeetings requests one page from
 * meeting.php with offset, limit and the wanted fields, and passes both the screen and the request
 * to CalendarResponseHandler. The scroll listener asks for further pages, with loadingMore and
 * hasMore as guards. sortByDate orders a page's meetings by start. The list carries two footers: a
 * load-more row and an empty-list row with its text view.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellevio.member.adapter.CalendarAdapter;
import com.sellevio.member.utils.AsyncRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the member's meetings from meeting.php with the action "list", a page at a time, each
 * page sorted by date.
 */
public class CalendarActivity extends BaseActivity {
	CalendarAdapter adapter;
	ListView listView;
	View loadMoreFooter;
	View emptyFooter;
	/**
	 * The text view inside emptyFooter, kept so the empty message can be set without another
	 * lookup.
	 */
	TextView emptyText;
	// True while a page is on its way, so the scroll listener starts no second load.
	boolean loadingMore = true;
	// True while more pages may follow; the handler clears it after a short page.
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		listView = (ListView)findViewById(R.id.calendar);

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadMoreFooter = inflater.inflate(R.layout.load_more, null, false);
		emptyFooter = inflater.inflate(R.layout.empty_footer, null, false);
		emptyText = (TextView)emptyFooter.findViewById(R.id.empty);
		// The load-more footer is added before setAdapter; the empty footer is added by the
		// handler when there are no meetings at all.
		listView.addFooterView(loadMoreFooter);
		adapter = new CalendarAdapter(app, this);
		listView.setAdapter(adapter);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setCustomView(R.layout.title_calendar);

		findViewById(R.id.calendar_reload).setOnClickListener(new CalendarReloadClickListener(this));

		listView.setOnScrollListener(new CalendarScrollListener(this));
		listView.setOnItemClickListener(new CalendarItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.setCurrentActivity(this);
		App.getInstance().trackScreen(R.string.screens_analytics_calendar);
		if(app.loggedIn) {
			reload();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Starts again from the first page with an empty list.
	 */
	final void reload() {
		// Back to offset 0, so the next request asks for the first page, of pageSize rows.
		offset = 0;
		hasMore = true;
		// Cleared and redrawn first, so the old meetings disappear before the new page arrives.
		adapter.clear();
		adapter.notifyDataSetChanged();
		// The handler adds the empty footer again if there are still no meetings.
		listView.removeFooterView(emptyFooter);
		loadMeetings();
	}

	final void loadMeetings() {
		App.setLoadingState(true, findViewById(R.id.calendar_reload), findViewById(R.id.calendar_status));
		// Set before the request goes out, so a scroll event during the wait starts no second
		// load.
		loadingMore = true;

		AsyncRequest request = new AsyncRequest();
		request.addDefaultGetArgs(app);
		request.putGetArg("offset", offset);
		request.putGetArg("limit", pageSize);
		request.putGetArg("action", "list");
		request.addKey("MeetingID");
		request.addKey("Theme");
		request.addKey("Group");
		request.addKey("StartDate");
		request.addKey("StartTime");
		request.addKey("EndTime");
		AsyncRequest.execute(this.baseUrl + "meeting.php", new CalendarResponseHandler(this, request));
	}

	/**
	 * Returns the meetings of arr ordered by start date and time (EventDateComparator).
	 */
	static JSONArray sortByDate(JSONArray arr) throws JSONException {
		// Copied into a list because JSONArray has no sort of its own.
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < arr.length(); i++) {
			// getJSONObject throws JSONException if an entry is not an object, which aborts the
			// whole sort.
			list.add(arr.getJSONObject(i));
		}
		Collections.sort(list, new EventDateComparator());
		// Builds a new array; arr keeps its original order.
		return new JSONArray(list);
	}
}
