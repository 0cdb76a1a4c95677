/*
 * Lists groups by name alone, reusing recycled rows of the groups layout and reading one key per
 * map.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevio.member.App;
import com.sellevio.member.R;

import java.util.HashMap;

public class GroupsAdapter extends MapListAdapter {
	
	public GroupsAdapter(App app, Activity activity) {
		super(app, activity);
	}

	
	/**
	 * Only the Name entry is read; the row is inflated once and its text is then replaced on each
	 * reuse.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null) vi = inflater.inflate(R.layout.row_groups, null);
		
		TextView name = (TextView)vi.findViewById(R.id.groups_name);
		
		HashMap <String, String> data = (HashMap<String, String>) items.get(position);
		
		name.setText(data.get("Name"));
		
		return vi;
	}
}
