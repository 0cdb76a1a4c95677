/*
 * Click handler for the profile form's birth date field; it opens a date picker through the form.
 */
package com.sellevio.member;

import android.view.View;

class BirthdateClickListener implements View.OnClickListener {
	final ProfileSocialForm form;

	BirthdateClickListener(ProfileSocialForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View v) {
		// Opens the date picker preset to the form's current day, month and year.
		form.showDatePicker(form.year, form.month, form.day, form.dateListener);
	}
}
