// Stand-in for the MobileCore ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE {
		/** Closed by the user. */
		INTERSTITIAL_CLOSED,
		/** Closed with the back key. */
		INTERSTITIAL_BACK,
		/** Nothing was ready to show. */
		INTERSTITIAL_NOT_SHOWN
	}

	void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE response);
}
