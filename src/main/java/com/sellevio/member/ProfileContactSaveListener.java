package com.sellevio.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Save handler for the contact information form: when validateFields passes, it calls saveFields,
 * returns the form's profile under "profile" with RESULT_OK and finishes the form; otherwise
 * nothing happens.
 */
class ProfileContactSaveListener implements View.OnClickListener
{
	final ProfileContactInformationForm form;

	ProfileContactSaveListener(ProfileContactInformationForm form)
	{
		this.form = form;
	}

	@Override
	public void onClick(View v)
	{
		if (form.validateFields())
		{
			Intent returnIntent = new Intent();
			form.saveFields();
			returnIntent.putExtra("profile", form.profile);
			form.setResult(Activity.RESULT_OK, returnIntent);
			form.finish();
		}
	}

}
