/*
 * Keyboard action handler for the forgot-password form: the R.id.login action id or IME_NULL calls
 * attemptReset and consumes the event. Any other action returns false for default handling.
 */
package com.sellevio.member;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordForgotEditorActionListener implements TextView.OnEditorActionListener {
	
	final FormPasswordForgotActivity activity;
	
	PasswordForgotEditorActionListener(FormPasswordForgotActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		if (id == R.id.login || id == EditorInfo.IME_NULL) {
			activity.attemptReset();
			return true;
		}
		
		return false;
	}
}
