/*
 * Copies the date picked in the birthdate dialog into the form's day, month and year fields, and
 * shows it in profile_birthdate as day-month-year.
 */
package com.sellevio.member;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

class BirthdateSetListener implements DatePickerDialog.OnDateSetListener {

	final ProfileSocialForm form;

	BirthdateSetListener(ProfileSocialForm form) {
		this.form = form;
	}

	@Override
	public void onDateSet(DatePicker view, int datepicker_year,
			int datepicker_month, int datepicker_day) {
		form.day = datepicker_day;
		// DatePicker months run from 0 to 11, so picking 5 March 1990 gives month 2, which is
		// stored as 3 and shown as "5-3-1990" with no zero padding.
		form.month = datepicker_month + 1;
		form.year = datepicker_year;

		EditText birthdate = (EditText) form
				.findViewById(R.id.profile_birthdate);
		birthdate.setText(form.day + "-" + form.month + "-" + form.year);
	}
}
