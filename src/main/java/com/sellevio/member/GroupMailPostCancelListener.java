/*
 * Cancel click: calls setLoadingState(true) on the form and status views, then finishes the
 * activity without setting a result.
 */
package com.sellevio.member;

import android.view.View;

class GroupMailPostCancelListener implements View.OnClickListener 
{
	final FormGroupMailPostActivity activity;
	GroupMailPostCancelListener(FormGroupMailPostActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		App.setLoadingState(true, activity.formView, activity.statusView);
		activity.finish();
	}
}
