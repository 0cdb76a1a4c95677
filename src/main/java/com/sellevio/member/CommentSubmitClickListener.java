/*
 * Submit button handler that leaves validating and sending the comment to the activity's
 * attemptSubmit.
 */
package com.sellevio.member;

import android.view.View;

class CommentSubmitClickListener implements View.OnClickListener {
	
	final FormGroupPostCommentActivity activity;
	
	CommentSubmitClickListener(FormGroupPostCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.attemptSubmit();
	}
}
