// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
		// The sdk and context are ignored here; the real dialog uses them.
		return new AppLovinInterstitialAdDialog();
	}
}
