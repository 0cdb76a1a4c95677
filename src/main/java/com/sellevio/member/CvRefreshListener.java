/*
 * Click listener that reloads the CV by calling loadCv on its activity.
 */
package com.sellevio.member;

import android.view.View;

class CvRefreshListener implements View.OnClickListener {
	final CvActivity cv;
	
	CvRefreshListener(CvActivity cv) {
		this.cv = cv;
	}
	
	@Override
	public void onClick(View v) {
		cv.loadCv();
	}

}
