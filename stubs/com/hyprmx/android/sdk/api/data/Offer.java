// Stand-in for the HyprMX ad SDK (an ad service, not rebuilt here): called members only; offers
// are served at once on the main thread and nothing leaves the machine.
package com.hyprmx.android.sdk.api.data;

public class Offer {
	private final String title;

	public Offer(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return title;
	}
}
