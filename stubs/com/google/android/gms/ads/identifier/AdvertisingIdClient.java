// Stand-in for Google Play services' advertising id (an ad service, not rebuilt here): called
// members only. The device's id is made once per process; ad tracking is not limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	private static final String DEVICE_ID = UUID.randomUUID().toString();

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		// Only a null context throws here; the Play services call also throws
		// IllegalStateException on the main thread, which this stub allows.
		if (context == null) {
			throw new IllegalStateException("no context");
		}
		return new Info(DEVICE_ID, false);
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}
}
