// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public interface RewardedVideoListener {
	void onRewardedVideoInitSuccess();

	void onRewardedVideoInitFail(SupersonicError error);

	void onVideoAvailabilityChanged(boolean available);

	void onRewardedVideoAdOpened();

	void onVideoStart();

	void onVideoEnd();

	void onRewardedVideoAdRewarded(Placement placement);

	void onRewardedVideoAdClosed();

	void onRewardedVideoShowFail(SupersonicError error);
}
