/*
 * Builds the main stream's list rows. getView reuses or inflates a row_stream view, finds its text
 * and image views, and fills them from the string map at that position in the items list inherited
 * from MapListAdapter. The member line gets a type label in front, the date goes through
 * Logger.formatDate, and the photo URL is handed to the inherited imageLoader.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.member.App;
import com.sellevio.member.R;
import com.sellevio.member.utils.Logger;

import java.util.HashMap;

/**
 * Renders one row_stream row per entry of items, where each entry is a map of string fields for
 * one stream item.
 */
public class MainStreamAdapter extends MapListAdapter {

	public MainStreamAdapter(App app, Activity activity) {
		super(app, activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled convertView is reused as is; only a fresh row is inflated.
		if (convertView == null)
			vi = this.inflater.inflate(R.layout.row_stream, null);

		
		TextView title = (TextView) vi.findViewById(R.id.stream_title);
		TextView member = (TextView) vi.findViewById(R.id.stream_member);
		TextView text = (TextView) vi.findViewById(R.id.stream_text);
		TextView count = (TextView) vi.findViewById(R.id.stream_count);
		TextView date = (TextView) vi.findViewById(R.id.stream_date);
		ImageView photo = (ImageView) vi.findViewById(R.id.stream_photo);
		
	    // The cast is unchecked, so an entry that is not a map of strings fails here with
	    // ClassCastException.
	    HashMap<String, String> stream = (HashMap<String, String>) items.get(position);
		
        Resources res = app.getResources();
        String type = "";
        String memberName = "";
        // Type must be a numeric string, or Integer.valueOf throws NumberFormatException. Types 1,
        // 2 and 4 put a localized label and ", " before the member name; any other type shows the
        // name alone.
        if (Integer.valueOf(stream.get("Type")) == 1) {
           type = res.getString(R.string.article) + ", ";
        } else if (Integer.valueOf(stream.get("Type")) == 2) {
           type = res.getString(R.string.query) + ", ";
        } else if (Integer.valueOf(stream.get("Type")) == 4) {
        	type = res.getString(R.string.cv) + ", ";
        } else {
        	type = "";
        }
        // For example, Type "2" with MemberName "M" gives the query label followed by ", M"; a
        // missing MemberName appends the text "null".
        memberName = type + stream.get("MemberName");
	  
		title.setText(stream.get("Title"));
		
		member.setText(memberName);
		text.setText(stream.get("Text"));
		count.setText(stream.get("Count"));
		// Date should come as yyyy-MM-dd HH:mm:ss and is shown in the device's short date format;
		// text that does not parse is shown unchanged.
		date.setText(Logger.formatDate(app.getApplicationContext(), stream.get("Date")));

		imageLoader.display(stream.get("Photo"), photo);
		return vi;
	}

}
