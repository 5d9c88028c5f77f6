// Stand-in for the AdColony ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
		super(zoneId);
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	/** Plays the zone's ad; with none ready the attempt finishes without a start. */
	public void show() {
		boolean ready = isReady();
		AdColony.HANDLER.post(() -> {
			if (listener != null) {
				if (ready) {
					listener.onAdColonyAdStarted(this);
				}
				listener.onAdColonyAdAttemptFinished(this);
			}
		});
	}
}
