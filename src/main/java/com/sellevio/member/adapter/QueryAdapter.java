/*
 * Renders one query thread. An item whose Type is 1 becomes an info row with a subject and
 * subscribe and unsubscribe buttons, and every other Type becomes a plain reply row. Rows are
 * disabled, so only the linked member name and the buttons can react to taps. The buttons depend
 * on whether the query belongs to the session's member and on the Subscribe value.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.member.App;
import com.sellevio.member.R;
import com.sellevio.member.utils.Logger;

import java.util.HashMap;

public class QueryAdapter extends MapListAdapter {

	public QueryAdapter(App app, Activity activity) {
		super(app, activity);
	}

	@Override
	public boolean isEnabled(int pos) {
		return false;
	}


	/**
	 * A new row is inflated on every call, because the info and reply layouts differ per item and
	 * button visibility is set for each row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {		
		Resources res = app.getResources();

		HashMap<String, String> data = (HashMap<String, String>) items.get(position);

		View vi = null;
		TextView subject = null;
		TextView member = null;
		TextView text = null;
		TextView count = null;
		TextView date = null;
		ImageView photo = null;
		// Type must be an integer string: "1" gives the info row, and any other number gives a
		// reply row, where subject stays null and no buttons are looked up.
		if (Integer.valueOf(data.get("Type")) == 1) {
			vi = inflater.inflate(R.layout.row_query_info, null);
			subject = (TextView) vi.findViewById(R.id.query_info_title);
			member = (TextView) vi.findViewById(R.id.query_info_member);
			text = (TextView) vi.findViewById(R.id.query_info_text);
			count = (TextView) vi.findViewById(R.id.query_info_count);
			date = (TextView) vi.findViewById(R.id.query_info_date);
			photo = (ImageView) vi.findViewById(R.id.query_info_photo);
			
			
			// Knappen til at begynde at følge spørgsmålet
			Button subBt = (Button) vi.findViewById(R.id.query_subscribe);
			
			// Knappen til at stoppe med at følge spørgsmålet
			Button unSubBt = (Button) vi.findViewById(R.id.query_unsubscribe);
			
			// Ved eget spørgsmål? Knapperne er skult
			if(Integer.valueOf(data.get("MemberID")) == app.getSession().getMemberId()){
				// MemberID is parsed and compared numerically with the session's member id; on a
				// match both buttons are hidden, whatever Subscribe holds.
				subBt.setVisibility(View.GONE);
				unSubBt.setVisibility(View.GONE);
			}else{
				// Er Subscribe false? Skjul subscribe og vis unsubscribe
				if (Boolean.valueOf(data.get("Subscribe")) == false) {
					// Boolean.valueOf returns false for "false", for a missing key and for
					// anything other than "true" in any letter case, so each of those cases leads
					// to this branch.
					subBt.setVisibility(View.GONE);
					unSubBt.setVisibility(View.VISIBLE);
					
				} else {
					subBt.setVisibility(View.VISIBLE);
					unSubBt.setVisibility(View.GONE);				
				}
			}
			

		} else {
			vi = inflater.inflate(R.layout.row_query, null);
			member = (TextView) vi.findViewById(R.id.query_member);
			text = (TextView) vi.findViewById(R.id.query_text);
			count = (TextView) vi.findViewById(R.id.query_count);
			date = (TextView) vi.findViewById(R.id.query_date);
			photo = (ImageView) vi.findViewById(R.id.query_photo);
		}


		// Reply rows leave subject null, so Subject is applied only to the info row.
		if (subject != null)
			subject.setText(data.get("Subject"));

		if (member != null) {
			member.setText(data.get("MemberName"));
		}

		// When MemberLink is "true", MemberID is parsed into the view tag and must be numeric; the
		// name also gets the link colour, bold type and becomes clickable.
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
