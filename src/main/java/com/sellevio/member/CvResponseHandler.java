/*
 * Fills the CV screen from a JSON reply. On status 0 it copies name, occupation, photo URL and bio
 * from the items into the CvActivity fields. It then shows the photo, renders the bio as HTML in a
 * WebView and sets the two labels.
 */
package com.sellevio.member;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.UserOptions;

class CvResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
	final CvActivity cv;
	
	CvResponseHandler(CvActivity cv) {
		this.cv = cv;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) 
	{
		// A missing status stays 9999, so nothing is shown and the loading state is not cleared.
		int status = 9999;
		JSONArray arr = new JSONArray();
		JSONObject it;
		
		try {
			if(json.has("status")) {
				status = json.getInt("status");
			}
			if(json.has("user_options")) {
				UserOptions.update(cv.app, json.getJSONObject("user_options"));
			}
			if(json.has("items")) {
				arr = json.getJSONArray("items");
			}
			if(status == 0) {
				// Every item overwrites the same fields and redraws the views, so the last item
				// wins; a key absent from an item keeps the earlier value.
				for(int i = 0; i < arr.length(); i++) {
					it = arr.getJSONObject(i);
					if(it.has("Name")) {
						cv.name = it.getString("Name");
					}
					if(it.has("Occupation")) {
						cv.occupation = it.getString("Occupation");
					}
					if(it.has("Photo")) {
						cv.photoUrl = it.getString("Photo");
					}
					if(it.has("Text")) {
						cv.bio = it.getString("Text");
					}
					ImageView profileView = (ImageView) cv.findViewById(R.id.cv_photo);
					cv.cvLoader.display(cv.photoUrl, profileView);
					cv.bio = "<html><body>"+cv.bio+"</body></html>";
					WebView wv = (WebView) cv.findViewById(R.id.cv_text);
					// The base URL gives the HTML an origin to resolve relative links against.
					wv.loadDataWithBaseURL("x-data://base", cv.bio, "text/html", "UTF-8", null);
					TextView nameLabel = (TextView) cv.findViewById(R.id.cv_name);
					nameLabel.setText(cv.name);
					TextView occLabel = (TextView) cv.findViewById(R.id.cv_occupation);
					occLabel.setText(cv.occupation);
				}
				// With an empty items array this still runs, leaving the views untouched.
				cv.loading = false;
				// remove progress bar
				App.setLoadingState(false, cv.findViewById(R.id.cv_reload), cv.findViewById(R.id.cv_status));
			} else if (status == 102) {
				// Status 102 ends the session and 109 returns to the main screen; any other
				// non-zero code leaves the loading state as it is.
				cv.app.logout();
			} else if (status == 109) {
				cv.app.openMainScreen();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
