/*
 * Submit button handler that passes the registration form to the activity's submitRegistration.
 */
package com.sellevio.member;

import android.view.View;

class RegistrationSubmitClickListener implements View.OnClickListener {
	
	final FormMeetingRegistrationActivity activity;
	
	RegistrationSubmitClickListener(FormMeetingRegistrationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.submitRegistration();
	}
}
