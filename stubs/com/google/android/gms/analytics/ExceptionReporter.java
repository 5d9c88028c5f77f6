// Stand-in for Google Analytics (an analytics service, not rebuilt here): called members only. Hits
// are kept locally and, at each dispatch, written to the log with their fields; nothing leaves the
// machine.
package com.google.android.gms.analytics;

import android.content.Context;

/** Sends a fatal exception hit for an uncaught exception, then hands it to the original handler. */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Tracker tracker;
	private final Thread.UncaughtExceptionHandler original;
	private final Context context;

	public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler original, Context context) {
		this.tracker = tracker;
		this.original = original;
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		tracker.send(new HitBuilders.ExceptionBuilder().setDescription(thread.getName() + ": " + e).setFatal(true).build());
		GoogleAnalytics.getInstance(context).dispatchLocalHits();
		if (original != null) {
			original.uncaughtException(thread, e);
		}
	}
}
