// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
	private final Context context;
	private AppLovinAd preloaded;

	private AppLovinIncentivizedInterstitial(Context context) {
		this.context = context;
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial(context);
	}

	public void preload(AppLovinAdLoadListener listener) {
		AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd ad) {
				preloaded = ad;
				listener.adReceived(ad);
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				listener.failedToReceiveAd(errorCode);
			}
		});
	}

	/** Plays the preloaded video to the end and rewards the user; with nothing preloaded the user is told no ad is there. */
	public void show(Activity activity, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
		AppLovinAd ad = preloaded;
		preloaded = null;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ad == null) {
				rewardListener.userDeclinedToViewAd(null);
			} else {
				play(ad, rewardListener, playbackListener, displayListener);
			}
		});
	}

	/**
	 * Playback always ends at 100 percent, fully watched, and the reward is always verified with
	 * an empty response here; the real SDK verifies rewards with its server and can report over
	 * quota, a rejection or a failed validation instead.
	 */
	static void play(AppLovinAd ad, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
		if (displayListener != null) {
			displayListener.adDisplayed(ad);
		}
		if (playbackListener != null) {
			playbackListener.videoPlaybackBegan(ad);
			playbackListener.videoPlaybackEnded(ad, 100, true);
		}
		if (rewardListener != null) {
			rewardListener.userRewardVerified(ad, new HashMap<String, String>());
		}
		if (displayListener != null) {
			displayListener.adHidden(ad);
		}
	}
}
