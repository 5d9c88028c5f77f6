// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
	/** Error code of a load made before the SDK was initialized. */
	public static final int NOT_INITIALIZED = -1;
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private final AppLovinSdk sdk;

	AppLovinAdService(AppLovinSdk sdk) {
		this.sdk = sdk;
	}

	/** Loads an ad of that size and answers on the main thread. */
	public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
		HANDLER.post(() -> {
			// Fails only before initialization here; the real service can also report no fill.
			if (sdk.initialized) {
				listener.adReceived(new AppLovinAd(size));
			} else {
				listener.failedToReceiveAd(NOT_INITIALIZED);
			}
		});
	}
}
