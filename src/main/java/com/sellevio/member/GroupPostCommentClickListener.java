/*
 * Opens the comment form for the activity's current post, passing its stream id and starting the
 * form for a result with request code 1.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

final class GroupPostCommentClickListener implements View.OnClickListener {

	final GroupPostActivity activity;

	GroupPostCommentClickListener(GroupPostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		final Intent intent = new Intent(activity, FormGroupPostCommentActivity.class);
		intent.putExtra("streamid", activity.streamId);
		activity.startActivityForResult(intent, 1);

	}

}
