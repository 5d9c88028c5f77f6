// Stand-in for the AdColony ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class AdColony {
	static final Handler HANDLER = new Handler(Looper.getMainLooper());
	static final HashMap<String, String> ZONES = new HashMap<>();
	static final ArrayList<AdColonyAdAvailabilityListener> AVAILABILITY_LISTENERS = new ArrayList<>();
	static final ArrayList<AdColonyV4VCListener> V4VC_LISTENERS = new ArrayList<>();

	/** Configures the app's zones; each one loads an ad and reports it available. */
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		Log.i("AdColony", "configure app " + appId + " options " + clientOptions);
		for (String zone : zoneIds) {
			ZONES.put(zone, "loading");
			HANDLER.post(() -> {
				ZONES.put(zone, "active");
				for (AdColonyAdAvailabilityListener listener : new ArrayList<>(AVAILABILITY_LISTENERS)) {
					listener.onAdColonyAdAvailabilityChange(true, zone);
				}
			});
		}
	}

	/** "active" when an ad is ready, "loading" while it loads, "invalid" for a zone not configured. */
	public static String statusForZone(String zoneId) {
		String status = ZONES.get(zoneId);
		return status == null ? "invalid" : status;
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		AVAILABILITY_LISTENERS.add(listener);
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		V4VC_LISTENERS.add(listener);
	}

	public static void pause() {
		Log.i("AdColony", "pause");
	}

	public static void resume(Activity activity) {
		Log.i("AdColony", "resume");
	}
}
