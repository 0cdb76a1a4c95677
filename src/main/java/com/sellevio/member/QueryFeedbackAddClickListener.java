/*
 * Opens the feedback form for the current query, passing its queryId as "queryid" and tagging the
 * result with addFeedbackRequestCode.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class QueryFeedbackAddClickListener implements View.OnClickListener{
	final QueryActivity activity;
	
	QueryFeedbackAddClickListener(QueryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,FormQueryFeedbackActivity.class);
		intent.putExtra("queryid", activity.queryId);
		activity.startActivityForResult(intent, activity.addFeedbackRequestCode);
	}
}
