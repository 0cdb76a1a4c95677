/*
 * Cancel button handler for the post-comment form: it switches to the loading view and closes the
 * activity without setting a result.
 */
package com.sellevio.member;

import android.view.View;

class CommentCancelClickListener implements View.OnClickListener {
	
	final FormGroupPostCommentActivity activity;
	
	CommentCancelClickListener(FormGroupPostCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		App.setLoadingState(true, activity.formView, activity.statusView);
		activity.finish();
	}
}
