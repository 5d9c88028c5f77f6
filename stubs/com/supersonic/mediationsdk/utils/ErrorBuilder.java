// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.utils;

import com.supersonic.mediationsdk.logger.SupersonicError;

public final class ErrorBuilder {
	public static final int ERROR_CODE_INVALID_KEY_VALUE = 505;
	public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;
	public static final int ERROR_CODE_INIT_FAILED = 508;

	private ErrorBuilder() {
	}

	/** reason may be null. */
	public static SupersonicError buildInvalidKeyValueError(String key, String provider, String reason) {
		return new SupersonicError(ERROR_CODE_INVALID_KEY_VALUE, provider + " - invalid value for " + key
				+ (reason == null ? "" : ": " + reason));
	}
}
