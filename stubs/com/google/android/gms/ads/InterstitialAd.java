// Stand-in for Google mobile ads (an ad service, not rebuilt here): called members only; ads are
// served at once on the main thread and nothing leaves the machine.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		// A missing unit id fails here through onAdFailedToLoad; the Google SDK throws
		// IllegalStateException instead.
		request.load(adUnitId, listener, () -> loaded = true);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Opens the loaded ad, which the user then closes; an ad shows once. */
	public void show() {
		if (loaded) {
			loaded = false;
			new Handler(Looper.getMainLooper()).post(() -> {
				listener.onAdOpened();
				listener.onAdClosed();
			});
		}
	}
}
