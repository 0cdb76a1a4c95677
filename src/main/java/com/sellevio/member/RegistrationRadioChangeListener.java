/*
 * Shows the track checkboxes only when attending is chosen: "yes" makes trackContainer visible and
 * "no" hides it. Any other checked id, such as -1 when the group is cleared, leaves it as it is.
 */
package com.sellevio.member;

import android.view.View;
import android.widget.RadioGroup;

class RegistrationRadioChangeListener implements RadioGroup.OnCheckedChangeListener {
	
	final FormMeetingRegistrationActivity activity;
	
	RegistrationRadioChangeListener(FormMeetingRegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		if (id == R.id.meeting_registration_yes) {
			this.activity.trackContainer.setVisibility(View.VISIBLE);
		} else if (id == R.id.meeting_registration_no) {
			this.activity.trackContainer.setVisibility(View.GONE);
		}
	}
}
