/*
 * Submit click that runs the same attemptChange as the keyboard action listener.
 */
package com.sellevio.member;

import android.view.View;

class PasswordSubmitListener implements View.OnClickListener 
{
	final FormChangePasswordActivity activity;
	PasswordSubmitListener(FormChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.attemptChange();
	}
}
