// Stand-in for Google mobile ads (an ad service, not rebuilt here): called members only; ads are
// served at once on the main thread and nothing leaves the machine.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
