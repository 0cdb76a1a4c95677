/*
 * Click handler for the calendar's title-bar button; each click starts the meeting list again from
 * its first page.
 */
package com.sellevio.member;

import android.view.View;

/**
 * Reloads the calendar when the button is clicked.
 */
class CalendarReloadClickListener implements View.OnClickListener {
	final CalendarActivity activity;

	CalendarReloadClickListener(CalendarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {		
		activity.reload();
	}
}
