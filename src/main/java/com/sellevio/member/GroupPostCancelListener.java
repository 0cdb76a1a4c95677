package com.sellevio.member;

import android.view.View;

class GroupPostCancelListener implements View.OnClickListener 
{
	final FormGroupPostActivity activity;
	GroupPostCancelListener(FormGroupPostActivity a) {
		activity = a;
	}
	@Override
	public void onClick(View v) {
		App.setLoadingState(true, activity.formView, activity.statusView);
		activity.finish();
	}
}
