// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
// Checks that the HyprMX adapter is in the app and its activity in the manifest, and logs the result.
package com.supersonic.mediationsdk.integration;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

public final class IntegrationHelper {
	private static final String ADAPTER = "com.supersonic.adapters.hyprmx.HyprMXAdapter";
	private static final String ACTIVITY = "com.supersonic.adapters.hyprmx.MediationHMXActivity";

	private IntegrationHelper() {
	}

	public static void validateIntegration(Activity activity) {
		boolean verified;
		try {
			Class.forName(ADAPTER);
			activity.getPackageManager().getActivityInfo(new ComponentName(activity, ACTIVITY), 0);
			verified = true;
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			verified = false;
		}
		Log.i("IntegrationHelper", "HyprMX - " + (verified ? "VERIFIED" : "NOT VERIFIED"));
	}
}
