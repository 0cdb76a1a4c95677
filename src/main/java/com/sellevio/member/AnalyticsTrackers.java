/*
 * Keeps one process-wide registry of Google Analytics trackers. initialize must run exactly once
 * before getInstance. getTracker then builds the tracker for an AppType the first time it is asked
 * for and caches it in the map. All entry points are synchronized, so concurrent first calls build
 * only one tracker.
 */
package com.sellevio.member;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

	private static AnalyticsTrackers instance;

	public static synchronized void initialize(Context context) {
		if (instance != null) {
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		}

		instance = new AnalyticsTrackers(context);
	}

	/**
	 * Throws until initialize has run.
	 */
	public static synchronized AnalyticsTrackers getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}

		return instance;
	}

	private final Context context;
	private final Map<AppType, Tracker> trackers = new HashMap<AppType, Tracker>();

	private AnalyticsTrackers(Context context) {
		// Storing the application context keeps any Activity passed to initialize from being held
		// for the life of the process.
		this.context = context.getApplicationContext();
	}

	public synchronized Tracker getTracker(AppType appType) {
		if (!trackers.containsKey(appType)) {
			Tracker tracker;
			switch (appType) {
			case APP:
				// A counter of zero selects app_tracker and any other value selects
				// app_demo_tracker; the choice is fixed once the tracker is cached.
				if (App.getCounter() == 0) {
					tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
				} else {
					tracker = GoogleAnalytics.getInstance(context)
							.newTracker(R.xml.app_demo_tracker);
				}
				break;
			default:
				throw new IllegalArgumentException("Unhandled analytics target " + appType);
			}
			trackers.put(appType, tracker);
		}

		return trackers.get(appType);
	}
}
