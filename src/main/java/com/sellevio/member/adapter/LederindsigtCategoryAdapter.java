/*
 * Lists Lederindsigt categories, one recycled row each, showing only the map's "title" entry.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevio.member.App;
import com.sellevio.member.R;

import java.util.HashMap;

public class LederindsigtCategoryAdapter extends MapListAdapter {
	
	public LederindsigtCategoryAdapter(App app, Activity activity) {
		super(app, activity);
	}

	
	/**
	 * Keys here are lower-case: the maps must hold "title", because a "Title" entry would be
	 * ignored, unlike the other adapters in this package.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null) vi = inflater.inflate(R.layout.row_lederindsigt_category, null);
		
		TextView name = (TextView)vi.findViewById(R.id.lederindsigt_category);
		
		HashMap <String, String> data = (HashMap<String, String>) items.get(position);
		
		name.setText(data.get("title"));
		
		return vi;
	}
}
