/*
 * Fills a query's screen with the answers in the reply, one adapter row per item, and picks which
 * add button to show. While adding items it keeps the MemberID of an item of Type 1. When that
 * matches the logged-in member's id, the answer button is hidden and the feedback button is shown.
 * It also sets the empty text from count, clears the loading state on status 0, and logs out on
 * status 102.
 */
package com.sellevio.member;

import android.view.View;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.UserOptions;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueryAnswersResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final QueryActivity activity;
    final AsyncRequest request;

    QueryAnswersResponseHandler(QueryActivity activity,AsyncRequest request){
        this.activity = activity;
        this.request = request;
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		int status = 9999;
		int count = 0;
		JSONArray answers = new JSONArray();

		try {
			if (response.has("status")) {
				status = response.getInt("status");
			}

            if (response.has("count")) {
				count = response.getInt("count");
			}


            if (response.has("user_options")) {
				UserOptions.update(activity.app, response.getJSONObject("user_options"));
			}

			if (response.has("items")) {
				answers = response.getJSONArray("items");
			}

			if (status == 0) {
                // Stays 0 when no item of Type 1 has a MemberID; when several do, the last one
                // wins.
                int memberId=0;
				for (int i = 0; i < answers.length(); i++) {
					JSONObject answer = answers.getJSONObject(i);
                    // getString throws JSONException when an item has no Type, which ends the loop
                    // and skips the rest of this method. Type must also be numeric text, or
                    // Integer.valueOf throws NumberFormatException.
                    if(Integer.valueOf(answer.getString("Type"))==1&&(answer.has("MemberID"))){
                        memberId = Integer.valueOf(answer.getString("MemberID"));
                    }
                    activity.queryAdapter.addItem(request.extractFields(answer));
                    activity.queryAdapter.notifyDataSetChanged();
				}

				// A count of 2 or more removes the footer and clears the empty text; a count of 0
				// or 1 shows no_query_answers.
				if (count > 1) {
					activity.listView.removeFooterView(activity.footerView);
					activity.emptyView.setText("");
				} else {
					activity.emptyView.setText(activity.app.getResources().getString(
							R.string.no_query_answers));
				}

                activity.listView.requestLayout();

                // The id from the Type 1 item is compared with the session's member id to choose
                // between the answer and feedback buttons.
                if(memberId==activity.app.getSession().getMemberId()){
                    activity.findViewById(R.id.query_answer_add).setVisibility(View.GONE);
                    activity.findViewById(R.id.query_feedback_add).setVisibility(View.VISIBLE);

                }

                App.setLoadingState(false,
                        activity.findViewById(R.id.query_reload),
                        activity.findViewById(R.id.query_status));
			} else if (status == 102) {
                activity.app.logout();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
