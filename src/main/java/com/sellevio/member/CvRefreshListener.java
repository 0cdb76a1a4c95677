package com.sellevio.member;

import android.view.View;

class CvRefreshListener implements View.OnClickListener {
	final CvActivity cv;
	
	CvRefreshListener(CvActivity c) {
		cv = c;
	}
	
	@Override
	public void onClick(View v) {
		cv.loadCv();
	}

}
