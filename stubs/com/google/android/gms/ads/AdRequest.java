// Stand-in for Google mobile ads (an ad service, not rebuilt here): called members only; ads are
// served at once on the main thread and nothing leaves the machine.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	/** An ad unit id is missing. */
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private AdRequest() {
	}

	/** Loads an ad for the unit and answers the listener on the main thread; run is called on success. */
	void load(String adUnitId, AdListener listener, Runnable loaded) {
		new Handler(Looper.getMainLooper()).post(() -> {
			// Only a missing unit id fails here; in the Google SDK a request can also fail with
			// network or no-fill errors.
			if (adUnitId == null || adUnitId.isEmpty()) {
				listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
			} else {
				loaded.run();
				listener.onAdLoaded();
			}
		});
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
