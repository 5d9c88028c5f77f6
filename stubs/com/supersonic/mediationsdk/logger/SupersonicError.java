// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
	private final int errorCode;
	private final String errorMessage;

	public SupersonicError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
	}
}
