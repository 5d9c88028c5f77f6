// Stand-in for the Vungle ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
// init downloads an ad, which then stays playable; a play before that reports the ad unavailable.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();
	private static final int VIDEO_MILLIS = 15000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private EventListener[] listeners = new EventListener[0];
	private boolean playable;

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appId) {
		Log.i("Vungle", "init " + appId);
		handler.post(() -> {
			playable = true;
			for (EventListener listener : listeners) {
				listener.onAdPlayableChanged(true);
			}
		});
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners = eventListeners;
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd() {
		playAd(new AdConfig());
	}

	/** Plays the ad to the end; the user does not click through. */
	public void playAd(AdConfig config) {
		Log.i("Vungle", "playAd incentivized=" + config.incentivized);
		handler.post(() -> {
			for (EventListener listener : listeners) {
				if (!playable) {
					listener.onAdUnavailable("no ad downloaded");
					continue;
				}
				listener.onAdStart();
				listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
				listener.onAdEnd(false);
			}
		});
	}

	/**
	 * Both lifecycle calls do nothing in this stub, unlike the Vungle SDK, where the host
	 * activity's onPause and onResume are passed on so the SDK can follow its lifecycle.
	 */
	public void onPause() {
	}

	public void onResume() {
	}
}
