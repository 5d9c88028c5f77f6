// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface Supersonic {
	void setInterstitialListener(InterstitialListener listener);

	void initInterstitial(Activity activity, String appKey, String userId);

	boolean isInterstitialAdAvailable();

	void showInterstitial();

	void setRewardedVideoListener(RewardedVideoListener listener);

	void initRewardedVideo(Activity activity, String appKey, String userId);

	boolean isRewardedVideoAvailable();

	void showRewardedVideo();

	void onResume(Activity activity);

	void onPause(Activity activity);
}
