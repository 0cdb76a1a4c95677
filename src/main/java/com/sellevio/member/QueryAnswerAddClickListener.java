/*
 * Opens the answer form for the current query, passing its queryId as "queryid" and tagging the
 * result with addAnswerRequestCode.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class QueryAnswerAddClickListener implements View.OnClickListener{
	final QueryActivity activity;
	
	QueryAnswerAddClickListener(QueryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,FormQueryAnswerActivity.class);
		intent.putExtra("queryid", activity.queryId);
		activity.startActivityForResult(intent, activity.addAnswerRequestCode);
	}
}
