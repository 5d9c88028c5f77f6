// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SupersonicUtils {
	private SupersonicUtils() {
	}

	/** The string under key, or null. */
	public static String get(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	public static void put(JSONObject json, String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
