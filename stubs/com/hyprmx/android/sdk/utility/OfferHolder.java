// Stand-in for the HyprMX ad SDK (an ad service, not rebuilt here): called members only; offers
// are served at once on the main thread and nothing leaves the machine.
package com.hyprmx.android.sdk.utility;

import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;

public class OfferHolder {
	public interface OnOffersAvailableResponseReceivedListener {
		void onOffersAvailable(OffersAvailableResponse response);

		void onNoOffersAvailable(OffersAvailableResponse response);

		void onError(int httpStatusCode);
	}
}
