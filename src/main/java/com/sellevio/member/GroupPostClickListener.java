/*
 * Click handler that passes submitting a new group post to the activity's attemptSubmit.
 */
package com.sellevio.member;

import android.view.View;

class GroupPostClickListener implements View.OnClickListener {
	
	final FormGroupPostActivity activity;
	
	GroupPostClickListener(FormGroupPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.attemptSubmit();
	}
}
