// Stand-in for the HyprMX ad SDK (an ad service, not rebuilt here): called members only; offers
// are served at once on the main thread and nothing leaves the machine.
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.api.data.Offer;
import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;
import com.hyprmx.android.sdk.utility.OfferHolder;

import java.util.ArrayList;
import java.util.Collections;

public class HyprMXPresentation {
	private ArrayList<Offer> offers = new ArrayList<>();

	/** Asks for the offers of the distributor given to HyprMXHelper; none without one. */
	public void prepare(OfferHolder.OnOffersAvailableResponseReceivedListener listener) {
		HyprMXHelper helper = HyprMXHelper.getInstance();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (helper == null || helper.distributorId == null || helper.distributorId.isEmpty()) {
				listener.onNoOffersAvailable(new OffersAvailableResponse(Collections.<Offer>emptyList()));
				return;
			}
			offers = new ArrayList<>(Collections.singletonList(new Offer("Video offer for " + helper.propertyId)));
			listener.onOffersAvailable(new OffersAvailableResponse(offers));
		});
	}

	/** Starts the first offer for a result; with none the activity, a listener, hears there is no content. */
	public void show(Activity activity) {
		if (offers.isEmpty()) {
			if (activity instanceof HyprMXHelper.HyprMXListener) {
				((HyprMXHelper.HyprMXListener) activity).onNoContentAvailable();
			}
			return;
		}
		Intent intent = new Intent(HyprMXHelper.ACTION_OFFER).putExtra(HyprMXHelper.EXTRA_OFFER, offers.get(0).toString());
		activity.startActivityForResult(intent, HyprMXHelper.OFFER_REQUEST_CODE);
	}
}
