/*
 * Singleton config for the HyprMX adapter, storing its IDs in the base class's mJsonSettings under
 * fixed keys. distributorId and propertyId are mandatory and must be non-empty strings.
 * maxVideosPerSession and maxVideosPerIteration are listed as optional fields with no check of
 * their own. HyprMXAdapter reads the IDs at init and the video limits through getMaxVideos and
 * getMaxVideosPerIteration.
 */
package com.supersonic.adapters.hyprmx;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;
import com.supersonic.mediationsdk.utils.SupersonicUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HyprMXConfig extends AbstractAdapterConfig {
	
	/**
	 * Created lazily by the synchronized getConfigObj and shared by the adapter.
	 */
	public static HyprMXConfig mInstance = null;
    public static final String PROVIDER_NAME = "HyprMX";
	private static final String KEY_PROPERTY_ID = "propertyId";
	private static final String KEY_DISTRIBUTOR_ID = "distributorId";
	
	private HyprMXConfig() {
	}

	public static synchronized HyprMXConfig getConfigObj() {
		if(mInstance == null) {
			mInstance = new HyprMXConfig();
		}
		return mInstance;
	}

	public String getPropertyId() {
		// Reads from the same JSON object that the setters write, so a set value is seen by the
		// next init.
		return SupersonicUtils.get(mJsonSettings,KEY_PROPERTY_ID);
	}
	
	public void setPropertyId(String propertyId)  {
		SupersonicUtils.put(mJsonSettings,KEY_PROPERTY_ID,propertyId);
	}
	
	public String getDistributorId() {
		return SupersonicUtils.get(mJsonSettings,KEY_DISTRIBUTOR_ID);
	}
	
	public void setDistributorId(String distributorId) {
		SupersonicUtils.put(mJsonSettings,KEY_DISTRIBUTOR_ID,distributorId);
	}

	@Override
	protected ArrayList<String> initializeMandatoryFields() {
		ArrayList<String> mandatoryFields = new ArrayList<String>();
		mandatoryFields.add(KEY_PROPERTY_ID);
		mandatoryFields.add(KEY_DISTRIBUTOR_ID);
		return mandatoryFields;
	}

	@Override
	protected ArrayList<String> initializeOptionalFields() {
		ArrayList<String> optionalFields = new ArrayList<>();
		// Declared for the base class only; validateOptionalField performs no check on these keys.
		optionalFields.add("maxVideosPerSession");
		optionalFields.add("maxVideosPerIteration");
		return optionalFields;
	}
	
	int getMaxVideos(){
		// Passes through the base class value; the adapter uses it as the RewardedVideoHelper
		// video cap.
		return getMaxVideosToPresent();
	}
	
	int getMaxVideosPerIteration(){
		return getMaxVideosPerIterationToPresent();
	}

	@Override
	protected void adapterPostValidation(JSONObject configFromServer, ConfigValidationResult cvr) {
		// no additional validation
	}



	@Override
	protected void validateMandatoryField(JSONObject configFromServer, String fieldKey, ConfigValidationResult cvr) {
		String fieldValue;
		try {
			// A missing key makes get throw JSONException, and a non-string value fails the cast
			// with ClassCastException, caught by the Throwable branch; both mark the config
			// invalid for that key.
			fieldValue = (String) configFromServer.get(fieldKey);
			if(KEY_DISTRIBUTOR_ID.equals(fieldKey)) {
				// Keys other than the two IDs fall through with no check.
				validateNonEmptyString(KEY_DISTRIBUTOR_ID, fieldValue, cvr);
			} else if(KEY_PROPERTY_ID.equals(fieldKey)) {
				validateNonEmptyString(KEY_PROPERTY_ID, fieldValue, cvr);
			}
		} catch (JSONException e) {
			cvr.setInvalid(ErrorBuilder.buildInvalidKeyValueError(fieldKey, getProviderName(), null));
			e.printStackTrace();
		} catch (Throwable e) {
			cvr.setInvalid(ErrorBuilder.buildInvalidKeyValueError(fieldKey, getProviderName(), null));
		}
	}

	@Override
	protected void validateOptionalField(JSONObject configFromServer, String fieldKey, ConfigValidationResult cvr) {
		// interface compliance
	}

	@Override
	protected String getProviderName() {
		return PROVIDER_NAME;
	}
}
