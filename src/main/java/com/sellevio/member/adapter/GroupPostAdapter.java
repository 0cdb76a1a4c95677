/*
 * Renders a group thread. A post whose Type is 1 gets an info layout with a title, and every other
 * Type gets a plain post layout without a title. Views are looked up per layout, and each field is
 * filled only when that layout has the view, so one binding path serves both. Rows cannot be
 * selected; only the author name can become a clickable link.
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

public class GroupPostAdapter extends MapListAdapter {
	
	public GroupPostAdapter(App app, Activity activity) {
		super(app, activity);
	}

	@Override
	public boolean isEnabled(int pos) {
		return false;
	}


	/**
	 * Inflates a new row on every call and ignores convertView, because the layout depends on each
	 * item's Type.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {		
		Resources res = app.getResources();
		
		HashMap<String, String> data = (HashMap<String, String>) items.get(position);
		
		String material = data.get("Material");

		View vi = null;
		TextView title = null;
		TextView member = null;
		TextView text = null;
		TextView count = null;
		TextView date = null;
		ImageView photo = null;
		// Type must be an integer string: "1" selects the info layout, and "2" or any other number
		// selects the plain post layout, where title stays null.
		if (Integer.valueOf(data.get("Type")) == 1) {
			vi = inflater.inflate(R.layout.row_group_post_info, null);
			title = (TextView) vi.findViewById(R.id.group_post_info_title);
			member = (TextView) vi.findViewById(R.id.group_post_info_member);
			text = (TextView) vi.findViewById(R.id.group_post_info_text);
			count = (TextView) vi.findViewById(R.id.group_post_info_count);
			date = (TextView) vi.findViewById(R.id.group_post_info_date);
			photo = (ImageView) vi.findViewById(R.id.group_post_info_photo);

		} else {
			vi = inflater.inflate(R.layout.row_group_post, null);
			member = (TextView) vi.findViewById(R.id.group_post_member);
			text = (TextView) vi.findViewById(R.id.group_post_text);
			count = (TextView) vi.findViewById(R.id.group_post_count);
			date = (TextView) vi.findViewById(R.id.group_post_date);
			photo = (ImageView) vi.findViewById(R.id.group_post_photo);
		}


		// For plain posts title is still null here, so the Title value is skipped.
		if (title != null)
			title.setText(data.get("Title"));

		if (member != null) {
			member.setText(data.get("MemberName"));
		}

		// Only "true", in any letter case, turns the name into a link; MemberID is then parsed
		// into the tag and must be numeric.
		if (Boolean.valueOf(data.get("MemberLink"))) {
			if (member != null) {
				member.setTag(Integer.valueOf(data.get("MemberID")));
				member.setTextColor(res.getColor(R.color.link));
				member.setTypeface(Typeface.DEFAULT_BOLD);
				member.setClickable(true);
			}
		}

		if (text != null) {
			text.setText(data.get("Text"));
		}

		if (count != null) {
			count.setText(data.get("Count"));
		}

		// Shows the date only, through Logger.formatDate.
		if (date != null)
			date.setText(Logger.formatDate(app.getApplicationContext(), data.get("Date")));

		if (photo != null)
			imageLoader.display(data.get("Photo"), photo);

		return vi;
	}

}
