/*
 * Send click that calls validateAndSubmit on the reply form; no checks happen here.
 */
package com.sellevio.member;

import android.view.View;

class GroupMailReplySendListener implements View.OnClickListener 
{
	final FormGroupMailReplyActivity activity;
	GroupMailReplySendListener(FormGroupMailReplyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.validateAndSubmit();
	}
}
