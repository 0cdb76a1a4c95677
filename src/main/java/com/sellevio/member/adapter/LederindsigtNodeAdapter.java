/*
 * Shows Lederindsigt nodes as rows with a title and an image, reading the lower-case keys "title"
 * and "image" and reusing recycled rows.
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

public class LederindsigtNodeAdapter extends MapListAdapter {
	
	public LederindsigtNodeAdapter(App app, Activity activity) {
		super(app, activity);
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null) vi = inflater.inflate(R.layout.row_lederindsigt_node, null);
		
		TextView title = (TextView)vi.findViewById(R.id.lederindsigt_node_title);
		ImageView image = (ImageView)vi.findViewById(R.id.lederindsigt_node_image);
		
		HashMap <String, String> data = (HashMap<String, String>) items.get(position);
		
		title.setText(data.get("title"));
		// This is the only display call in these adapters that passes a drawable,
		// R.drawable.ic_launcher, in addition to the image value and the target view.
		imageLoader.display(data.get("image"), image, R.drawable.ic_launcher);
		
		return vi;
	}
}
