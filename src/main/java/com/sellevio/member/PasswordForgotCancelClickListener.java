/*
 * Cancel handler for the forgot-password form; it closes the activity without setting a result.
 */
package com.sellevio.member;

import android.view.View;

class PasswordForgotCancelClickListener implements View.OnClickListener {
	
	final FormPasswordForgotActivity activity;
	
	PasswordForgotCancelClickListener(FormPasswordForgotActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
