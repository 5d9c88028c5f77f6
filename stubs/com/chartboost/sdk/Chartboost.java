// Stand-in for the Chartboost ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
// Requests made before startWithAppId fail with SESSION_NOT_STARTED.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;

public final class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	/**
	 * Every completed rewarded video reports this same fixed reward here, whereas in the
	 * Chartboost SDK the amount comes from the app's settings for the location.
	 */
	private static final int REWARD = 1;

	private static boolean started;
	private static ChartboostDelegate delegate = new ChartboostDelegate() {
	};
	private static final HashSet<String> interstitials = new HashSet<>();
	private static final HashSet<String> moreApps = new HashSet<>();
	private static final HashSet<String> rewardedVideos = new HashSet<>();

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "start app " + appId);
		started = true;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	/**
	 * These lifecycle hooks, down to onDestroy, have empty bodies in this stub, so forwarding the
	 * activity's lifecycle to them changes nothing; the Chartboost SDK uses these calls to follow
	 * the host activity.
	 */
	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	/** Nothing stays on screen here, so the back key is left to the app. */
	public static boolean onBackPressed() {
		Log.i(TAG, "onBackPressed: no impression showing");
		return false;
	}

	/**
	 * The three display settings below are ignored here because nothing is ever drawn; the
	 * Chartboost SDK applies them when it shows an impression.
	 */
	public static void setShouldDisplayLoadingViewForMoreApps(boolean shouldDisplay) {
	}

	public static void setShouldPauseClickForConfirmation(boolean shouldPause) {
	}

	public static void setShouldHideSystemUI(boolean shouldHide) {
	}

	public static void cacheInterstitial(String location) {
		HANDLER.post(() -> {
			if (!started) {
				delegate.didFailToLoadInterstitial(location, CBImpressionError.SESSION_NOT_STARTED);
			} else if (delegate.shouldRequestInterstitial(location)) {
				interstitials.add(location);
				delegate.didCacheInterstitial(location);
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static void showInterstitial(String location) {
		HANDLER.post(() -> {
			if (!interstitials.remove(location)) {
				delegate.didFailToLoadInterstitial(location, started ? CBImpressionError.NO_AD_FOUND : CBImpressionError.SESSION_NOT_STARTED);
			} else if (delegate.shouldDisplayInterstitial(location)) {
				delegate.didDisplayInterstitial(location);
				delegate.didDismissInterstitial(location);
			}
		});
	}

	public static void cacheMoreApps(String location) {
		HANDLER.post(() -> {
			if (!started) {
				delegate.didFailToLoadMoreApps(location, CBImpressionError.SESSION_NOT_STARTED);
			} else if (delegate.shouldRequestMoreApps(location)) {
				moreApps.add(location);
				delegate.didCacheMoreApps(location);
			}
		});
	}

	public static void showMoreApps(String location) {
		HANDLER.post(() -> {
			if (!moreApps.remove(location)) {
				delegate.didFailToLoadMoreApps(location, started ? CBImpressionError.NO_AD_FOUND : CBImpressionError.SESSION_NOT_STARTED);
			} else if (delegate.shouldDisplayMoreApps(location)) {
				delegate.didDisplayMoreApps(location);
				delegate.didDismissMoreApps(location);
			}
		});
	}

	public static void cacheRewardedVideo(String location) {
		HANDLER.post(() -> {
			if (!started) {
				delegate.didFailToLoadRewardedVideo(location, CBImpressionError.SESSION_NOT_STARTED);
			} else {
				rewardedVideos.add(location);
				delegate.didCacheRewardedVideo(location);
			}
		});
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	/** Plays the cached video to the end: the user is rewarded before it is dismissed. */
	public static void showRewardedVideo(String location) {
		HANDLER.post(() -> {
			if (!rewardedVideos.remove(location)) {
				delegate.didFailToLoadRewardedVideo(location, started ? CBImpressionError.NO_AD_FOUND : CBImpressionError.SESSION_NOT_STARTED);
			} else {
				delegate.willDisplayVideo(location);
				delegate.didCompleteRewardedVideo(location, REWARD);
				delegate.didDismissRewardedVideo(location);
			}
		});
	}
}
