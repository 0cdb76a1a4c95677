/*
 * Submit button handler that passes the password reset to the activity's attemptReset.
 */
package com.sellevio.member;

import android.view.View;

class PasswordForgotSubmitClickListener implements View.OnClickListener {
	
	final FormPasswordForgotActivity activity;
	
	PasswordForgotSubmitClickListener(FormPasswordForgotActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.attemptReset();
	}
}
