// Stand-in for the Chartboost ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * Only two of the Chartboost SDK's impression errors exist in this stub, and CBClickError
	 * below has none of the SDK's values.
	 */
	public enum CBImpressionError {
		NO_AD_FOUND, SESSION_NOT_STARTED
	}

	public enum CBClickError {
	}
}
