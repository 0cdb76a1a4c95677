/*
 * Submits the password change from the keyboard. The R.id.login action or IME_NULL, sent for an
 * Enter key, calls attemptChange and consumes the event. Other actions return false so default
 * handling runs.
 */
package com.sellevio.member;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener
{
	final FormChangePasswordActivity activity;
	PasswordEditorActionListener(FormChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		if (id == R.id.login || id == EditorInfo.IME_NULL) {
			activity.attemptChange();
			return true;
		}
		return false;
	}
}
