// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.model;

/** Counts the videos shown in a session against the maximum; the setters say whether availability changed. */
public class RewardedVideoHelper {
	private int maxVideos = Integer.MAX_VALUE;
	private int currentVideo;
	private boolean videoAvailability;
	private String placementName;

	public void reset() {
		currentVideo = 0;
		videoAvailability = false;
		placementName = null;
	}

	public void setMaxVideo(int max) {
		maxVideos = max;
	}

	public boolean isVideoAvailable() {
		return videoAvailability && currentVideo < maxVideos;
	}

	public boolean setVideoAvailability(boolean available) {
		boolean before = isVideoAvailable();
		videoAvailability = available;
		return before != isVideoAvailable();
	}

	public boolean increaseCurrentVideo() {
		boolean before = isVideoAvailable();
		currentVideo++;
		return before != isVideoAvailable();
	}

	public void setPlacementName(String name) {
		placementName = name;
	}

	public String getPlacementName() {
		return placementName;
	}
}
