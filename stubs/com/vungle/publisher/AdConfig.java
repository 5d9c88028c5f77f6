// Stand-in for the Vungle ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.vungle.publisher;

public class AdConfig {
	boolean incentivized;

	public void setIncentivized(boolean incentivized) {
		this.incentivized = incentivized;
	}
}
