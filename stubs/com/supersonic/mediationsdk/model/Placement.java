// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.model;

public class Placement {
	private final String placementName;
	private final String rewardName;
	private final int rewardAmount;

	public Placement(String placementName, String rewardName, int rewardAmount) {
		this.placementName = placementName;
		this.rewardName = rewardName;
		this.rewardAmount = rewardAmount;
	}

	public String getPlacementName() {
		return placementName;
	}

	public String getRewardName() {
		return rewardName;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}

	@Override
	public String toString() {
		return placementName + " (" + rewardAmount + " " + rewardName + ")";
	}
}
