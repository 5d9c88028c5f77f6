// Stand-in for the AppsFlyer tracking SDK (a tracking service, not rebuilt here): called members
// only; each session and event it would send is written to the log, and nothing leaves the machine.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public final class AppsFlyerLib {
	private static final String TAG = "AppsFlyer";
	private static String devKey;
	private static String currencyCode;

	private AppsFlyerLib() {
	}

	public static void setAppsFlyerKey(String key) {
		devKey = key;
	}

	public static void setCurrencyCode(String code) {
		currencyCode = code;
	}

	/** Starts a tracking session; without a dev key nothing is sent. */
	public static void sendTracking(Context context) {
		if (devKey == null || devKey.isEmpty()) {
			Log.e(TAG, "no dev key: session not sent");
		} else {
			Log.i(TAG, "session sent: app=" + context.getPackageName() + " devKey=" + devKey);
		}
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		if (devKey == null || devKey.isEmpty()) {
			Log.e(TAG, "no dev key: event not sent");
		} else {
			Log.i(TAG, "event sent: app=" + context.getPackageName() + " devKey=" + devKey + " name=" + eventName
					+ " value=" + eventValue + " currency=" + currencyCode);
		}
	}
}
