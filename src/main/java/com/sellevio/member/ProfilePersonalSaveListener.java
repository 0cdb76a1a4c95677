/*
 * Saves the personal form's fields into its profile, returns that profile in the "profile" extra
 * with RESULT_OK, and closes the form.
 */
package com.sellevio.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ProfilePersonalSaveListener implements View.OnClickListener {
	final ProfilePersonalForm form;

	ProfilePersonalSaveListener(ProfilePersonalForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View v) {		
		Intent output = new Intent();
		// saveFields runs first so that the returned profile holds the user's edits.
		form.saveFields();
		output.putExtra("profile", form.profile);
		form.setResult(Activity.RESULT_OK, output);
		form.finish();
	}
}
