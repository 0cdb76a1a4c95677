/*
 * Fills rows for a list of members from string maps, showing name, occupation and company as text,
 * and passing the photo and country icon to the ImageLoader that MapListAdapter creates once per
 * adapter.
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

public class GlobalMemberAdapter extends MapListAdapter {

	public GlobalMemberAdapter(App app, Activity activity) {
		super(app, activity);
	}


	/**
	 * Reuses a recycled row when one is given; all three texts and both images are set again on
	 * each call, so a reused row shows only the current member.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_global_member, null);

		ImageView countryIcon = (ImageView) vi.findViewById(R.id.global_member_countryicon);
		TextView name = (TextView) vi.findViewById(R.id.global_member_name);
		TextView occupation = (TextView) vi.findViewById(R.id.global_member_occupation);
		TextView company = (TextView) vi.findViewById(R.id.global_member_company);
		ImageView photo = (ImageView) vi.findViewById(R.id.global_member_photo);

		HashMap<String, String> data = (HashMap<String, String>) items.get(position);

		name.setText(data.get("Name"));
		occupation.setText(data.get("Occupation"));
		company.setText(data.get("Company"));
		// Both image values go to the same shared imageLoader together with their target views;
		// the loading itself is handled inside ImageLoader.
		imageLoader.display(data.get("Photo"), photo);
		imageLoader.display(data.get("CountryIcon"), countryIcon);
		return vi;
	}
	
}
