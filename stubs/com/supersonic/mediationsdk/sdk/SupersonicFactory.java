// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.sdk;

public final class SupersonicFactory {
	private static Supersonic instance;

	private SupersonicFactory() {
	}

	public static synchronized Supersonic getInstance() {
		if (instance == null) {
			instance = new MediationAgent();
		}
		return instance;
	}
}
