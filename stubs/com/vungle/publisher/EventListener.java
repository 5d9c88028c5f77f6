// Stand-in for the Vungle ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.vungle.publisher;

public interface EventListener {
	void onAdPlayableChanged(boolean isAdPlayable);

	void onAdUnavailable(String reason);

	void onAdStart();

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdEnd(boolean wasCallToActionClicked);
}
