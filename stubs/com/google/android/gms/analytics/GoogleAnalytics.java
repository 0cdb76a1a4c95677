// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play Services Analytics,
// not served to this build): hands out trackers that keep their hits in memory and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * configResId names the tracker's XML configuration (R.xml.*), which the stand-in does not read.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
