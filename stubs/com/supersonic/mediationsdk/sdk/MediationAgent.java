// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
// The agent serves its own ads at once on the main thread; nothing leaves the machine. An init
// without an app key fails, and a show with nothing available reports a show failure.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.PlacementHolder;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

class MediationAgent implements Supersonic {
	private static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PlacementHolder placements = new PlacementHolder();
	private InterstitialListener interstitialListener;
	private RewardedVideoListener rewardedVideoListener;
	private boolean interstitialAvailable;
	private boolean rewardedVideoAvailable;

	private static SupersonicError initError(String appKey) {
		return appKey == null || appKey.isEmpty() ? new SupersonicError(ErrorBuilder.ERROR_CODE_INIT_FAILED, "no app key") : null;
	}

	@Override
	public void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	@Override
	public void initInterstitial(Activity activity, String appKey, String userId) {
		SupersonicError error = initError(appKey);
		handler.post(() -> {
			if (error != null) {
				interstitialListener.onInterstitialInitFail(error);
				return;
			}
			interstitialListener.onInterstitialInitSuccess();
			interstitialAvailable = true;
			interstitialListener.onInterstitialAvailability(true);
		});
	}

	@Override
	public boolean isInterstitialAdAvailable() {
		return interstitialAvailable;
	}

	@Override
	public void showInterstitial() {
		handler.post(() -> {
			if (!interstitialAvailable) {
				interstitialListener.onInterstitialShowFail(new SupersonicError(ErrorBuilder.ERROR_CODE_NO_ADS_TO_SHOW, "no ads to show"));
				return;
			}
			interstitialListener.onInterstitialShowSuccess();
			interstitialListener.onInterstitialAdClosed();
		});
	}

	@Override
	public void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
	}

	@Override
	public void initRewardedVideo(Activity activity, String appKey, String userId) {
		SupersonicError error = initError(appKey);
		handler.post(() -> {
			if (error != null) {
				rewardedVideoListener.onRewardedVideoInitFail(error);
				return;
			}
			rewardedVideoListener.onRewardedVideoInitSuccess();
			rewardedVideoAvailable = true;
			rewardedVideoListener.onVideoAvailabilityChanged(true);
		});
	}

	@Override
	public boolean isRewardedVideoAvailable() {
		return rewardedVideoAvailable;
	}

	/** The video plays to the end and the user earns the default placement's reward. */
	@Override
	public void showRewardedVideo() {
		handler.post(() -> {
			if (!rewardedVideoAvailable) {
				rewardedVideoListener.onRewardedVideoShowFail(new SupersonicError(ErrorBuilder.ERROR_CODE_NO_ADS_TO_SHOW, "no ads to show"));
				return;
			}
			rewardedVideoListener.onRewardedVideoAdOpened();
			rewardedVideoListener.onVideoStart();
			rewardedVideoListener.onVideoEnd();
			rewardedVideoListener.onRewardedVideoAdRewarded(placements.getRewardedVideoPlacement(DEFAULT_PLACEMENT));
			rewardedVideoListener.onRewardedVideoAdClosed();
		});
	}

	/**
	 * Both lifecycle calls are empty in this stub, whereas the Supersonic SDK passes the
	 * activity's pause and resume on to its ad adapters, whose onPause and onResume
	 * AbstractAdapter declares.
	 */
	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}
}
