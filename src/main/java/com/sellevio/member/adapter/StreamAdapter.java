/*
 * Renders activity stream rows with a title, member name, text, count, date and photo. Recycled
 * rows are reused, and each field is filled only when the layout contains its view.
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

public class StreamAdapter extends MapListAdapter {

	public StreamAdapter(App app, Activity activity) {
		super(app, activity);
	}


	/**
	 * Inflates only when no row is recycled; every present field is overwritten on each call, so a
	 * reused row shows only the current item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_stream, null);

		TextView title = (TextView) vi.findViewById(R.id.stream_title);
		TextView member = (TextView) vi.findViewById(R.id.stream_member);
		TextView text = (TextView) vi.findViewById(R.id.stream_text);
		TextView count = (TextView) vi.findViewById(R.id.stream_count);
		TextView date = (TextView) vi.findViewById(R.id.stream_date);
		ImageView photo = (ImageView) vi.findViewById(R.id.stream_photo);

		HashMap<String, String> data = (HashMap<String, String>) items.get(position);

		// Null checks let the same binding run even if the layout lacks some of these ids; a
		// missing view is simply skipped.
		if (title != null) {
			title.setText(data.get("Title"));
		}

		if (member != null) {
			member.setText(data.get("MemberName"));
		}

		if (text != null) {
			text.setText(data.get("Text"));
		}

		if (count != null) {
			count.setText(data.get("Count"));
		}

		// Shows the date only, through Logger.formatDate, unlike MailStreamAdapter's date-time
		// form.
		if (date != null) {
			date.setText(Logger.formatDate(app.getApplicationContext(), data.get("Date")));
		}

		// The photo goes to the adapter's shared imageLoader with the row's view, so recycled rows
		// receive the current item's Photo value.
		if (photo != null)
			this.imageLoader.display(data.get("Photo"), photo);
		

		return vi;
	}
}
