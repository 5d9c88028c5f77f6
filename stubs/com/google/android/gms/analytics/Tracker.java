// Stand-in for Google Analytics (an analytics service, not rebuilt here): called members only. Hits
// are kept locally and, at each dispatch, written to the log with their fields; nothing leaves the
// machine.
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final GoogleAnalytics analytics;
	private final String trackingId;
	private String screenName;
	private double sampleRate = 100;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	/** The screen of the hits sent from now on. */
	public void setScreenName(String name) {
		screenName = name;
	}

	/** Percentage of installs whose hits are kept. */
	public void setSampleRate(double rate) {
		sampleRate = rate;
	}

	/** No advertising id is sent from here, so there is nothing to collect. */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void send(Map<String, String> hit) {
		if ((analytics.clientId.hashCode() & 0x7fffffff) % 10000 < sampleRate * 100) {
			TreeMap<String, String> fields = new TreeMap<>(hit);
			fields.put("trackingId", trackingId);
			if (screenName != null) {
				fields.put("screenName", screenName);
			}
			analytics.keep(fields);
		}
	}
}
