/*
 * Cancel handler for the meeting registration form: it shows the loading view over the form and
 * closes the activity without a result.
 */
package com.sellevio.member;

import android.view.View;

class RegistrationCancelClickListener implements View.OnClickListener {
	
	final FormMeetingRegistrationActivity activity;
	
	RegistrationCancelClickListener(FormMeetingRegistrationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		App.setLoadingState(true, activity.formView, activity.statusView);
		activity.finish();
	}
}
