// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
	private AppLovinAdLoadListener loadListener;
	private AppLovinAdDisplayListener displayListener;
	private AppLovinAdVideoPlaybackListener playbackListener;

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		loadListener = listener;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		displayListener = listener;
	}

	public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
		playbackListener = listener;
	}

	/** Shows the given ad: it is displayed, its video plays to the end, and the user closes it. */
	public void showAndRender(AppLovinAd ad) {
		new Handler(Looper.getMainLooper()).post(() -> AppLovinIncentivizedInterstitial.play(ad, null, playbackListener, displayListener));
	}
}
