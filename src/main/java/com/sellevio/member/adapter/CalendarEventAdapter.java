/*
 * Fills the same calendar row layout as CalendarAdapter from string maps, but decides whether the
 * group line is shown by the length of Group rather than by whether the key exists.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevio.member.App;
import com.sellevio.member.R;
import com.sellevio.member.utils.Logger;

import java.util.HashMap;

public class CalendarEventAdapter extends MapListAdapter {

	public CalendarEventAdapter(App app, Activity activity) {
		super(app, activity);
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_calendar, null);

		TextView theme = (TextView) vi.findViewById(R.id.calendar_theme);
		TextView group = (TextView) vi.findViewById(R.id.calendar_group);
		TextView date = (TextView) vi.findViewById(R.id.calendar_date);

		HashMap<String, String> data = (HashMap<String, String>) items.get(position);

		theme.setText(data.get("Theme"));
		// Group must be present in every map, because its length is read here and again in the
		// visibility test below.
		Logger.debug("group", data.get("Group")+" , "+data.get("Group").length());
		group.setText(data.get("Group"));
		// An empty Group hides the line, and any non-empty value shows it, so a reused row does
		// not keep an earlier row's visibility.
		if (data.get("Group").length() < 1){
			group.setVisibility(View.GONE);
		}else{
			group.setVisibility(View.VISIBLE);
		}
		date.setText(data.get("StartDate") + " " + data.get("StartTime") + " - " + data.get("EndTime"));

		return vi;
	}

}
