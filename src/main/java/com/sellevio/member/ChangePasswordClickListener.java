/*
 * On click, calls loadProfile on the profile edit screen, then opens the change-password form for
 * a result.
 */
package com.sellevio.member;

import android.content.Intent;
import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {
	final ProfileEditActivity activity;

	ChangePasswordClickListener(ProfileEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadProfile();

		Intent intent = new Intent(activity, FormChangePasswordActivity.class);
		// The form's result comes back to the activity with request code 1.
		activity.startActivityForResult(intent, 1);
	}
}
