// Stand-in for com.google.android.gms.analytics.Tracker (Google Play Services Analytics, not
// served to this build): each sent hit is kept in memory (getHits) and nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final Map<String, String> params = new HashMap<String, String>();
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker() {
	}

	/** The screen name ("&cd") that goes with every later hit. */
	public void setScreenName(String screenName) {
		params.put("&cd", screenName);
	}

	/** Keeps the hit: the tracker's parameters with the hit's own on top. */
	public synchronized void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(params);
		sent.putAll(hit);
		hits.add(sent);
	}

	/** The hits sent so far, oldest first. */
	public synchronized List<Map<String, String>> getHits() {
		return new ArrayList<Map<String, String>>(hits);
	}
}
