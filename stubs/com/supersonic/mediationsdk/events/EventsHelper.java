// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
// The events it would report to the mediation server are written to the log.
package com.supersonic.mediationsdk.events;

import android.util.Log;

public class EventsHelper {
	private static final EventsHelper INSTANCE = new EventsHelper();

	public static EventsHelper getInstance() {
		return INSTANCE;
	}

	public void notifyInitRewardedVideoEvent(String provider) {
		Log.i("SupersonicEvents", "init rewarded video: provider=" + provider);
	}

	public void notifyShowRewardedVideoEvent(String provider, String placement) {
		Log.i("SupersonicEvents", "show rewarded video: provider=" + provider + " placement=" + placement);
	}
}
