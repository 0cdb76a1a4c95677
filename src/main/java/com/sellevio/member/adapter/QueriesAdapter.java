/*
 * Lists queries as recycled rows showing a subject, the asker's name, a count, a date and a photo
 * loaded through ImageLoader.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.member.App;
import com.sellevio.member.R;
import com.sellevio.member.utils.Logger;

import java.util.HashMap;

public class QueriesAdapter extends MapListAdapter {
	
	public QueriesAdapter(App app, Activity activity) {
		super(app, activity);
	}


	/**
	 * Sets every view without null checks, so the row layout must contain all five ids; the date
	 * is shown date-only through Logger.formatDate.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null)			vi = inflater.inflate(R.layout.row_queries, null);
		
		TextView subject = (TextView)vi.findViewById(R.id.queries_title);
		TextView member = (TextView)vi.findViewById(R.id.queries_member);
		TextView count = (TextView)vi.findViewById(R.id.queries_count);
		TextView date = (TextView)vi.findViewById(R.id.queries_date);
	
		ImageView photo = (ImageView)vi.findViewById(R.id.queries_photo);
		
		HashMap <String, String> data = (HashMap<String, String>) items.get(position);
		
		subject.setText(data.get("Subject"));
		member.setText(data.get("MemberName"));
		count.setText(data.get("Count"));
		date.setText(Logger.formatDate(app.getApplicationContext(), data.get("Date")));
		
		imageLoader.display(data.get("Photo"), photo);
		
		return vi;
	}

}
