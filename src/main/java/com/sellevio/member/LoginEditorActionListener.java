/*
 * Keyboard action handler for the login form: the R.id.login action or IME_NULL calls attemptLogin
 * and consumes the event. Any other action returns false for default handling.
 */
package com.sellevio.member;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	
	final FormLoginActivity activity;
	
	LoginEditorActionListener(FormLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		if (id == R.id.login || id == EditorInfo.IME_NULL) {
			activity.attemptLogin();
			return true;
		}
		
		return false;
	}
}
