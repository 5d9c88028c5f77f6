// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface RewardedVideoAdapterApi {
	void initRewardedVideo(Activity activity, String appKey, String userId);

	void showRewardedVideo();

	void showRewardedVideo(String placementName);

	boolean isRewardedVideoAvailable();

	void setRewardedVideoListener(RewardedVideoManagerListener listener);
}
