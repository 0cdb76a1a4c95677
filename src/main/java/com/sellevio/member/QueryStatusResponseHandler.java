/*
 * Handles the reply to a query status request: it logs the status, does nothing more on 1 and logs
 * the user out on 102. Any other status, including the 9999 used when the field is missing, is
 * only logged.
 */
package com.sellevio.member;

import com.sellevio.member.utils.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class QueryStatusResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler{
    final QueryActivity activity;

    QueryStatusResponseHandler(QueryActivity activity){
        this.activity = activity;
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		int status = 9999;

		try {
			if (response.has("status")) {
				status = response.getInt("status");
			}

			Logger.log("status:", String.valueOf(status));
			if (status == 1) {
			} else if (status == 102) {
				activity.app.logout();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
