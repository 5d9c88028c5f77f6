// Stand-in for the HyprMX ad SDK (an ad service, not rebuilt here): called members only; offers
// are served at once on the main thread and nothing leaves the machine.
package com.hyprmx.android.sdk.api.data;

import java.util.List;

public class OffersAvailableResponse {
	/** The offers the distributor has now. */
	final List<Offer> offers;

	public OffersAvailableResponse(List<Offer> offers) {
		this.offers = offers;
	}
}
