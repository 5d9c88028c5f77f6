// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
// The placements come from the mediation server; with none here, each placement gives the default reward.
package com.supersonic.mediationsdk.model;

public class PlacementHolder {
	public static final String DEFAULT_REWARD_NAME = "Virtual Item";
	public static final int DEFAULT_REWARD_AMOUNT = 1;

	public Placement getRewardedVideoPlacement(String placementName) {
		return new Placement(placementName, DEFAULT_REWARD_NAME, DEFAULT_REWARD_AMOUNT);
	}
}
