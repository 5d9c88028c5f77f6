// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.logger;

public final class SupersonicLoggerManager {
	private static final SupersonicLogger LOGGER = new SupersonicLogger();

	private SupersonicLoggerManager() {
	}

	public static SupersonicLogger getLogger() {
		return LOGGER;
	}
}
