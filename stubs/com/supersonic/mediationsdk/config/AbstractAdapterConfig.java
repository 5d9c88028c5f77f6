// Stand-in for the Supersonic ad-mediation SDK (the host of the adapters, an ad service, not
// rebuilt here): called members only, with the rules their names say.
// The settings come from the mediation server; here the host hands them in with setSettings.
package com.supersonic.mediationsdk.config;

import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbstractAdapterConfig {
	private static final String KEY_MAX_VIDEOS = "maxVideosPerSession";
	private static final String KEY_MAX_VIDEOS_PER_ITERATION = "maxVideosPerIteration";

	protected JSONObject mJsonSettings = new JSONObject();

	protected abstract ArrayList<String> initializeMandatoryFields();

	protected abstract ArrayList<String> initializeOptionalFields();

	protected abstract void validateMandatoryField(JSONObject configFromServer, String fieldKey, ConfigValidationResult cvr);

	protected abstract void validateOptionalField(JSONObject configFromServer, String fieldKey, ConfigValidationResult cvr);

	protected abstract void adapterPostValidation(JSONObject configFromServer, ConfigValidationResult cvr);

	protected abstract String getProviderName();

	/** The provider's settings as the server sends them; they replace the earlier ones. */
	public void setSettings(JSONObject settings) {
		mJsonSettings = settings;
	}

	/** Runs the config's own checks: each mandatory field, each optional field present, then the adapter's. */
	public ConfigValidationResult isConfigValid() {
		ConfigValidationResult cvr = new ConfigValidationResult();
		for (String key : initializeMandatoryFields()) {
			validateMandatoryField(mJsonSettings, key, cvr);
		}
		for (String key : initializeOptionalFields()) {
			if (mJsonSettings.has(key)) {
				validateOptionalField(mJsonSettings, key, cvr);
			}
		}
		if (cvr.isValid()) {
			adapterPostValidation(mJsonSettings, cvr);
		}
		return cvr;
	}

	protected void validateNonEmptyString(String key, String value, ConfigValidationResult cvr) {
		if (value == null || value.trim().isEmpty()) {
			cvr.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), "empty"));
		}
	}

	/** No limit unless the settings give one. */
	protected int getMaxVideosToPresent() {
		return mJsonSettings.optInt(KEY_MAX_VIDEOS, Integer.MAX_VALUE);
	}

	protected int getMaxVideosPerIterationToPresent() {
		return mJsonSettings.optInt(KEY_MAX_VIDEOS_PER_ITERATION, Integer.MAX_VALUE);
	}
}
