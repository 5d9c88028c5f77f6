// Stand-in for the AdColony ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.jirbo.adcolony;

public class AdColonyAd {
	final String zoneId;

	AdColonyAd(String zoneId) {
		this.zoneId = zoneId;
	}

	boolean isReady() {
		return "active".equals(AdColony.statusForZone(zoneId));
	}
}
