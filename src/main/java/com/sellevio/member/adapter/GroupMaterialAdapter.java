/*
 * Lists shared group material, reusing recycled rows. Each row shows a name, the uploader, an
 * optional folder line, a line with the extension and file size, and a date.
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

public class GroupMaterialAdapter extends MapListAdapter {

	public GroupMaterialAdapter(App app, Activity activity) {
		super(app, activity);
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_group_material, null);

		TextView name = (TextView) vi.findViewById(R.id.material_name);
		TextView member = (TextView) vi.findViewById(R.id.material_member);
		TextView folder = (TextView) vi.findViewById(R.id.material_folder);
		TextView extSize = (TextView) vi.findViewById(R.id.material_ext_size);
		TextView date = (TextView) vi.findViewById(R.id.material_date);

		HashMap<String, String> data = (HashMap<String, String>) items.get(position);

		name.setText(data.get("Name"));
		// Folder must be present in every map, because the test below calls isEmpty on it.
		member.setText(data.get("MemberName"));
		// The folder line is shown only for a non-empty Folder, prefixed with the localized
		// label, e.g. "<label>: Reports".
		if(!data.get("Folder").isEmpty()){
			folder.setText(app.getString(R.string.material_folder_text) + ": " + data.get("Folder"));
			folder.setVisibility(View.VISIBLE);
		}
		else {
			folder.setVisibility(View.GONE);
		}
		// For Extension "pdf" and Filesize "2048", the line is "PDF, " followed by formatFileSize
		// of 2048. Filesize must be a decimal integer, or Long.parseLong throws
		// NumberFormatException.
		extSize.setText(data.get("Extension").toUpperCase() + ", " + Logger.formatFileSize(Long.parseLong(data.get("Filesize"))));
		// Only the date is shown here, through Logger.formatDate, not the date-time form.
		date.setText(Logger.formatDate(app.getApplicationContext(), data.get("Date")));
		return vi;
	}

}
