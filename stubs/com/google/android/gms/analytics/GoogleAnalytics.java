// Stand-in for Google Analytics (an analytics service, not rebuilt here): called members only. Hits
// are kept locally and, at each dispatch, written to the log with their fields; nothing leaves the
// machine.
package com.google.android.gms.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class GoogleAnalytics {
	static final String TAG = "GoogleAnalytics";
	private static GoogleAnalytics instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable dispatcher = this::dispatchLocalHits;
	private final ArrayList<Map<String, String>> localHits = new ArrayList<>();
	/** This install's id; the sample rate picks installs by it. */
	final String clientId = UUID.randomUUID().toString();
	private boolean appOptOut;
	private boolean dryRun;
	private int dispatchPeriodSeconds = 1800;
	private boolean dispatchScheduled;

	private Context application;

	/** One instance per application. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null || instance.application != context.getApplicationContext()) {
			instance = new GoogleAnalytics();
			instance.application = context.getApplicationContext();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	/** An opted-out app sends no hits. */
	public void setAppOptOut(boolean optOut) {
		appOptOut = optOut;
		if (optOut) {
			localHits.clear();
		}
	}

	/** In a dry run hits are dispatched but not sent. */
	public void setDryRun(boolean enabled) {
		dryRun = enabled;
	}

	public boolean isDryRunEnabled() {
		return dryRun;
	}

	/** Local hits are dispatched this many seconds after the first is kept; 0 or less: only by dispatchLocalHits. */
	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriodSeconds = seconds;
		handler.removeCallbacks(dispatcher);
		dispatchScheduled = false;
		schedule();
	}

	public void dispatchLocalHits() {
		handler.removeCallbacks(dispatcher);
		dispatchScheduled = false;
		for (Map<String, String> hit : localHits) {
			Log.i(TAG, (dryRun ? "dry run, hit not sent: " : "hit sent: ") + hit);
		}
		localHits.clear();
	}

	void keep(Map<String, String> hit) {
		if (!appOptOut) {
			localHits.add(hit);
			schedule();
		}
	}

	private void schedule() {
		if (!dispatchScheduled && dispatchPeriodSeconds > 0 && !localHits.isEmpty()) {
			dispatchScheduled = true;
			handler.postDelayed(dispatcher, dispatchPeriodSeconds * 1000L);
		}
	}
}
