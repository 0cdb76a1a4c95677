/*
 * Renders group mail posts as rows that cannot be selected. A new row is inflated on every call,
 * and a field is filled only when the layout contains its view. The author's name is styled as a
 * link when MemberLink is set. A recipient line is chosen from AllMembers.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.member.App;
import com.sellevio.member.R;
import com.sellevio.member.utils.Logger;

import java.util.HashMap;

public class GroupMailPostAdapter extends MapListAdapter {

	public GroupMailPostAdapter(App app, Activity activity) {
		super(app, activity);
	}

	
	/**
	 * Returning false for every position disables list-item clicks, so taps can reach only child
	 * views, such as the member name made clickable below.
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		Resources res = app.getResources();

		HashMap<String, String> data = (HashMap<String, String>) items.get(position);

		// Ignores convertView and inflates a new row each time, so styling applied to one row,
		// such as the link colour, never carries over to another position.
		View vi = inflater.inflate(R.layout.row_groupmail_post_info, null);

		TextView title = (TextView) vi.findViewById(R.id.groupmail_post_info_title);
		TextView member = (TextView) vi.findViewById(R.id.groupmail_post_info_member);
		TextView text = (TextView) vi.findViewById(R.id.groupmail_post_info_text);
		TextView who = (TextView) vi.findViewById(R.id.groupmail_post_info_who);
		TextView count = (TextView) vi.findViewById(R.id.groupmail_post_info_count);
		TextView date = (TextView) vi.findViewById(R.id.groupmail_post_info_date);
		ImageView photo = (ImageView) vi.findViewById(R.id.groupmail_post_info_photo);

		if (title != null)
			title.setText(data.get("Title"));

		if (member != null) {
			member.setText(data.get("MemberName"));
		}

		// Boolean.valueOf is true only for "true" in any letter case; a missing or different value
		// leaves the name unstyled. When MemberLink is true, MemberID must be numeric, because it
		// is parsed into the tag.
		if (Boolean.valueOf(data.get("MemberLink"))) {
			if (member != null) {
				member.setTag(Integer.valueOf(data.get("MemberID")));
				member.setTextColor(res.getColor(R.color.link));
				member.setTypeface(Typeface.DEFAULT_BOLD);
				member.setClickable(true);
			}
		}
		
		if (who != null){
			Logger.debug("&%"+data.get("MemberName"), String.valueOf(Boolean.valueOf(data.get("AllMembers"))));
			// AllMembers must be an integer string: "1" selects the sent-to-all text, and any
			// other number selects the sent-to-sender text.
			if(Integer.valueOf(data.get("AllMembers")) == 1){
				who.setText(R.string.groupmail_sent_to_all);
			}else{
				who.setText(R.string.groupmail_sent_to_sender);
			}
		}

		if (text != null) {
			text.setText(data.get("Text"));
		}

		if (count != null) {
			count.setText(data.get("Count"));
		}

		// Shows date and time through Logger.formatDateTime.
		if (date != null)
			date.setText(Logger.formatDateTime(app.getApplicationContext(), data.get("Date")));


		if (photo != null)
			imageLoader.display(data.get("Photo"), photo);

		return vi;
	}

}
