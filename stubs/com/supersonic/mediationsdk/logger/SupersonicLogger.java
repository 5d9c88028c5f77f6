// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.logger;

import android.util.Log;

public class SupersonicLogger {
	public enum SupersonicTag {
		API, ADAPTER_API, NATIVE
	}

	/** level 0 verbose, 1 info, 2 warning, 3 error. */
	public void log(SupersonicTag tag, String message, int level) {
		Log.println(level >= 3 ? Log.ERROR : level == 2 ? Log.WARN : level == 1 ? Log.INFO : Log.VERBOSE, "Supersonic " + tag, message);
	}
}
