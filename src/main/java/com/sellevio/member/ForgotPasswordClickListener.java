/*
 * Opens the forgot-password form from the login screen, started for a result under
 * forgotRequestCode so the login activity can react when it returns.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
	
	final FormLoginActivity activity;
	
	ForgotPasswordClickListener(FormLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent forgotPasswordIntent = new Intent(activity, FormPasswordForgotActivity.class);
		activity.startActivityForResult(forgotPasswordIntent, activity.forgotRequestCode);
	}
}
