// Stand-in for the HyprMX ad SDK (an ad service, not rebuilt here): called members only; offers
// are served at once on the main thread and nothing leaves the machine.
// The offer runs in an activity started for a result; processActivityResult turns that result into
// the listener's callback (RESULT_OK completed, else cancelled).
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hyprmx.android.sdk.api.data.Offer;

import java.util.HashMap;
import java.util.TreeMap;

public class HyprMXHelper {
	public static final String ACTION_OFFER = "com.hyprmx.android.sdk.OFFER";
	public static final String EXTRA_OFFER = "offer";
	public static final int OFFER_REQUEST_CODE = 0x4859;

	private static HyprMXHelper instance;

	final String distributorId;
	final String propertyId;
	final String userId;

	public interface HyprMXListener {
		void onOfferCompleted(Offer offer);

		void onOfferCancelled(Offer offer);

		void onNoContentAvailable();

		void onUserOptedOut();
	}

	private HyprMXHelper(String distributorId, String propertyId, String userId) {
		this.distributorId = distributorId;
		this.propertyId = propertyId;
		this.userId = userId;
	}

	public static synchronized HyprMXHelper getInstance(Context context, String distributorId, String propertyId, String userId) {
		instance = new HyprMXHelper(distributorId, propertyId, userId);
		return instance;
	}

	/** null before the first getInstance with ids. */
	public static HyprMXHelper getInstance() {
		return instance;
	}

	/** The user's details that offers ask for; they are written to the log. */
	public void setRequiredInformation(HashMap<String, String> information) {
		Log.i("HyprMX", "required information for user " + userId + ": " + new TreeMap<>(information));
	}

	public static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data, HyprMXListener listener) {
		if (requestCode != OFFER_REQUEST_CODE) {
			return;
		}
		Offer offer = new Offer(data == null ? null : data.getStringExtra(EXTRA_OFFER));
		if (resultCode == Activity.RESULT_OK) {
			listener.onOfferCompleted(offer);
		} else {
			listener.onOfferCancelled(offer);
		}
	}
}
