// Stand-in for the AdColony ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.jirbo.adcolony;

import java.util.ArrayList;

public class AdColonyV4VCAd extends AdColonyAd {
	public AdColonyV4VCAd(String zoneId) {
		super(zoneId);
	}

	/** Plays the zone's rewarded video to the end and rewards the user; with none ready nothing plays. */
	public void show() {
		if (isReady()) {
			AdColony.HANDLER.post(() -> {
				for (AdColonyV4VCListener listener : new ArrayList<>(AdColony.V4VC_LISTENERS)) {
					listener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
				}
			});
		}
	}
}
