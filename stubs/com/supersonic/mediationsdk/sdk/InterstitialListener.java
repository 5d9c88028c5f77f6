// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface InterstitialListener {
	void onInterstitialInitSuccess();

	void onInterstitialInitFail(SupersonicError error);

	void onInterstitialAvailability(boolean available);

	void onInterstitialShowSuccess();

	void onInterstitialShowFail(SupersonicError error);

	void onInterstitialAdClicked();

	void onInterstitialAdClosed();
}
