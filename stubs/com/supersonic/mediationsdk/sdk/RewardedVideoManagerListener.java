// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public interface RewardedVideoManagerListener {
	void onRewardedVideoInitSuccess(AbstractAdapter adapter);

	void onRewardedVideoInitFail(SupersonicError error, AbstractAdapter adapter);

	void onVideoAvailabilityChanged(boolean available, AbstractAdapter adapter);

	void onRewardedVideoAdOpened(AbstractAdapter adapter);

	void onRewardedVideoAdRewarded(Placement placement, AbstractAdapter adapter);

	void onRewardedVideoAdClosed(AbstractAdapter adapter);
}
