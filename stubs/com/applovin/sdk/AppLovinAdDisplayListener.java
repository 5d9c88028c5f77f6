// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
	void adDisplayed(AppLovinAd ad);

	void adHidden(AppLovinAd ad);
}
