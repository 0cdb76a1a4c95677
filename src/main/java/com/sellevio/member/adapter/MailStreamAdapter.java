/*
 * Renders mail stream rows with a title, sender, count and date-time. Recycled rows are reused,
 * and each field is set only if the layout contains its view.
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

public class MailStreamAdapter extends MapListAdapter {

	public MailStreamAdapter(App app, Activity activity) {
		super(app, activity);
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_mailstream, null);

		TextView title = (TextView) vi.findViewById(R.id.mail_title);
		TextView member = (TextView) vi.findViewById(R.id.mail_member);
		TextView count = (TextView) vi.findViewById(R.id.mail_count);
		TextView date = (TextView) vi.findViewById(R.id.mail_date);

		HashMap<String, String> data = (HashMap<String, String>) items.get(position);

		// Null checks let this binding keep working if the layout lacks any of these ids; a
		// missing view is simply left out.
		if (title != null) {
			title.setText(data.get("Title"));
		}

		if (member != null) {
			member.setText(data.get("MemberName"));
		}

		if (count != null) {
			count.setText(data.get("Count"));
		}
		
		// Logs the raw Date value before it is formatted with both date and time, unlike the
		// date-only stream adapters.
		Logger.debug("mail date", data.get("Date"));
		if (date != null) {
			date.setText(Logger.formatDateTime(app.getApplicationContext(), data.get("Date")));
		}
		return vi;
	}

}
