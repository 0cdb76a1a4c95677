/*
 * Fills calendar rows for a list view from the string maps held in MapListAdapter's item list,
 * showing a theme, an optional group line and a time-span line.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevio.member.App;
import com.sellevio.member.R;

import java.util.HashMap;

public class CalendarAdapter extends MapListAdapter {

	public CalendarAdapter(App app, Activity activity) {
		super(app, activity);
	}


	/**
	 * Reuses the recycled row when the list passes one and inflates a new row otherwise; every
	 * field is rewritten, so no earlier entry's text remains.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_calendar, null);

		TextView theme = (TextView) vi.findViewById(R.id.calendar_theme);
		TextView group = (TextView) vi.findViewById(R.id.calendar_group);
		TextView date = (TextView) vi.findViewById(R.id.calendar_date);

		HashMap<String, String> data = (HashMap<String, String>) items.get(position);

		theme.setText(data.get("Theme"));
		// The group line is hidden only when the map has no Group entry; an empty string still
		// leaves it visible.
		if (data.get("Group") == null){
			group.setVisibility(View.GONE);
		}else{
			group.setVisibility(View.VISIBLE);
		}
		group.setText(data.get("Group"));
		// With StartDate "Mon", StartTime "10:00" and EndTime "12:00" the line reads "Mon 10:00 -
		// 12:00"; a missing key is concatenated as the text "null".
		date.setText(data.get("StartDate") + " " + data.get("StartTime") + " - " + data.get("EndTime"));

		return vi;
	}

}
