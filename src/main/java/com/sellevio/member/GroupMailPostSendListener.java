/*
 * Send click that calls the activity's submit; nothing is checked here.
 */
package com.sellevio.member;

import android.view.View;

class GroupMailPostSendListener implements View.OnClickListener 
{
	final FormGroupMailPostActivity activity;
	GroupMailPostSendListener(FormGroupMailPostActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
