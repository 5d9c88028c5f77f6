// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk instance;

	boolean initialized;
	private final AppLovinAdService adService = new AppLovinAdService(this);

	public static void initializeSdk(Context context) {
		getInstance(context).initialized = true;
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (instance == null) {
			instance = new AppLovinSdk();
		}
		return instance;
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
