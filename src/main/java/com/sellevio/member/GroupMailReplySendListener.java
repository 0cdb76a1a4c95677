package com.sellevio.member;

import android.view.View;

class GroupMailReplySendListener implements View.OnClickListener 
{
	final FormGroupMailReplyActivity activity;
	GroupMailReplySendListener(FormGroupMailReplyActivity a) {
		activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.validateAndSubmit();
	}
}
