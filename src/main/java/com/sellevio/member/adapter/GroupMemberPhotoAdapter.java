/*
 * Produces the same rows as GroupMemberAdapter, using the same layout, view ids and map keys:
 * name, occupation and company as text and a photo through ImageLoader, with recycled rows reused.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.member.App;
import com.sellevio.member.R;

import java.util.HashMap;

public class GroupMemberPhotoAdapter extends MapListAdapter {

	public GroupMemberPhotoAdapter(App app, Activity activity) {
		super(app, activity);
	}


	/**
	 * Because the layout and keys match GroupMemberAdapter, either adapter can render the same
	 * member maps; all fields are rewritten on each call, so recycling is safe.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_group_member, null);

		TextView name = (TextView) vi.findViewById(R.id.group_member_name);
		TextView occupation = (TextView) vi.findViewById(R.id.group_member_occupation);
		TextView company = (TextView) vi.findViewById(R.id.group_member_company);
		ImageView photo = (ImageView) vi.findViewById(R.id.group_member_photo);

		HashMap<String, String> data = (HashMap<String, String>) items.get(position);

		name.setText(data.get("Name"));
		occupation.setText(data.get("Occupation"));
		company.setText(data.get("Company"));

		imageLoader.display(data.get("Photo"), photo);

		return vi;
	}

}
