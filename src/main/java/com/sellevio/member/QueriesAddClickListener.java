/*
 * Opens the new-query form for a result, tagged with the activity's addQueryRequestCode so the
 * returning result carries that code.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class QueriesAddClickListener implements View.OnClickListener {
	final QueriesFragmentActivity activity;

	QueriesAddClickListener(QueriesFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity, FormQueryActivity.class);		
		activity.startActivityForResult(intent, activity.addQueryRequestCode);
	}
}
