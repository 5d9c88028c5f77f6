// Stand-in for the Leadbolt AppTracker SDK (an ad service, not rebuilt here): the members that the
// plug-in calls. Ads are served at once on the main thread and nothing leaves the machine; with no
// session (no API key) every load fails.
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.apptracker.android.listener.AppModuleListener;

public final class AppTracker {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static AppModuleListener listener;
	private static boolean session;

	private AppTracker() {
	}

	public static void setModuleListener(AppModuleListener moduleListener) {
		listener = moduleListener;
	}

	public static void startSession(Context context, String apiKey) {
		session = apiKey != null && !apiKey.isEmpty();
		Log.i("AppTracker", session ? "session started" : "no API key: session not started");
	}

	/** Shows the placement's ad; the user then closes it. */
	public static void loadModule(Context context, String placement) {
		HANDLER.post(() -> {
			if (!session) {
				listener.onModuleFailed(placement, "session not started", false);
				return;
			}
			listener.onModuleLoaded(placement);
			listener.onModuleClosed(placement);
		});
	}

	public static void loadModuleToCache(Context context, String placement) {
		HANDLER.post(() -> {
			if (!session) {
				listener.onModuleFailed(placement, "session not started", true);
				return;
			}
			listener.onModuleCached(placement);
		});
	}
}
