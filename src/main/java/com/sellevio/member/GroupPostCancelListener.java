/*
 * Cancel click for the group post form: calls setLoadingState(true) on its form and status views,
 * then finishes without setting a result.
 */
package com.sellevio.member;

import android.view.View;

class GroupPostCancelListener implements View.OnClickListener 
{
	final FormGroupPostActivity activity;
	GroupPostCancelListener(FormGroupPostActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		App.setLoadingState(true, activity.formView, activity.statusView);
		activity.finish();
	}
}
