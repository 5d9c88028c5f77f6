// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.config;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class ConfigValidationResult {
	private SupersonicError error;

	public boolean isValid() {
		return error == null;
	}

	/** Keeps the first error. */
	public void setInvalid(SupersonicError supersonicError) {
		if (error == null) {
			error = supersonicError;
		}
	}

	public SupersonicError getSupersonicError() {
		return error;
	}
}
