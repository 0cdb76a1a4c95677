/*
 * Login button handler that passes straight to the activity's attemptLogin.
 */
package com.sellevio.member;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	
	final FormLoginActivity activity;
	
	LoginClickListener(FormLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.attemptLogin();
	}
}
