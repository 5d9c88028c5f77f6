/*
 * Supersonic mediation adapter that serves HyprMX rewarded video and is kept as a single instance,
 * so that MediationHMXActivity can reach it through the package-level getInstance().
 * initRewardedVideo validates the config, starts the base timer, sets up HyprMXHelper and prepares
 * a presentation with this adapter as its offers listener. The offers callbacks cancel the timer
 * and update RewardedVideoHelper, and tell the manager only when the helper asks for it.
 * showRewardedVideo(placementId) counts the play, stores the placement and launches
 * MediationHMXActivity, which shows the presentation and reports the outcome.
 * setRewardedVideoListener should come before init, and release clears the presentation, the
 * listener and the activity.
 */
package com.supersonic.adapters.hyprmx;

import android.app.Activity;
import android.content.Intent;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.HyprMXPresentation;
import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;
import com.hyprmx.android.sdk.utility.OfferHolder;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.events.EventsHelper;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.model.RewardedVideoHelper;
import com.supersonic.mediationsdk.sdk.RewardedVideoAdapterApi;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;

import java.util.HashMap;

public class HyprMXAdapter extends AbstractAdapter implements OfferHolder.OnOffersAvailableResponseReceivedListener, RewardedVideoAdapterApi{

	private final String VERSION = "1.0.3";
	private final String CORE_SDK_VERSION = "1.0";
	
	/**
	 * Created by the two-argument getInstance; until then the no-argument overload returns null.
	 */
	private static HyprMXAdapter mInstance = null;
	private Activity mActivity;
	private HyprMXPresentation mxPresentation = null;
	
	private RewardedVideoHelper mRewardedVideoHelper = new RewardedVideoHelper();
	/**
	 * Most uses in this class are null-checked, but MediationHMXActivity calls it without a check.
	 */
	private RewardedVideoManagerListener mRewardedVideoManager; // optional
	
	// only one instance.
	private HyprMXAdapter(String providerName, String providerUrl) {
		super(providerName, providerUrl);
	}
	
	// don't demand to create always a new instance. 
	static HyprMXAdapter getInstance() {
		return mInstance;
	}
	
	public static HyprMXAdapter getInstance(String providerName, String providerUrl) {
		// Once the instance exists, later provider names and URLs are ignored.
		if(mInstance == null) {
			mInstance = new HyprMXAdapter(providerName, providerUrl);
		}
		return mInstance;
	}

	//This will return how much video hyprmx wants to have in ad iteration
	@Override
	public int getMaxVideosPerIteration() {
		return HyprMXConfig.getConfigObj().getMaxVideosPerIteration();
	}

	@Override
	public String getCoreSDKVersion() {
		return CORE_SDK_VERSION;
	}

	HyprMXPresentation getMxPresentation() {
		return mxPresentation;
	}
	
	@Override
	public String getVersion() {
		return VERSION;
	}
	
	Placement getPlacement() {
		// Resolves the placement from the name that showRewardedVideo stored, through the base
		// class's mPlacementHolder.
		return mPlacementHolder.getRewardedVideoPlacement(mRewardedVideoHelper.getPlacementName());
	}
	
	RewardedVideoHelper getRewardedVideoHelper() {
		return mRewardedVideoHelper;
	}
	
	RewardedVideoManagerListener getRewardedVideoManager() {
		return mRewardedVideoManager;
	}
	
	@Override
    public void initRewardedVideo(Activity activity, String appKey, String userId) {
		EventsHelper.getInstance().notifyInitRewardedVideoEvent(getProviderName());
        // Resetting before setMaxVideo means a repeated init starts counting from scratch under
        // the current config limit.
        mRewardedVideoHelper.reset();
        
        mRewardedVideoHelper.setMaxVideo(HyprMXConfig.getConfigObj().getMaxVideos());
                
        mActivity = activity;
        
        ConfigValidationResult cvr = validateConfigBeforeInitAndCallInitFailForInvalid(HyprMXConfig.getConfigObj(), mRewardedVideoManager);
        
        // On an invalid config nothing below runs, so no presentation exists and showRewardedVideo
        // does nothing.
        if (cvr.isValid()) {
	        // The timer runs until an offers callback cancels it.
	        startTimer(mRewardedVideoManager);
	        String distributorId = HyprMXConfig.getConfigObj().getDistributorId();
	        String propertyId = HyprMXConfig.getConfigObj().getPropertyId();
	        
	        log(SupersonicLogger.SupersonicTag.ADAPTER_API, getProviderName() + ":init(Activity:" + activity.getClass().getSimpleName() + ", distributorId:" + distributorId + ", propertyId:" + propertyId +")", 1);
	        
			// Sets up HyprMX with the IDs; setAge and setGender later use the no-argument
			// getInstance on the same helper.
			HyprMXHelper.getInstance(activity.getApplicationContext(), distributorId, propertyId, userId);
			
			mxPresentation = new HyprMXPresentation();
			// Passing this registers the adapter for the offers callbacks below.
			mxPresentation.prepare(this);
			
			if(mRewardedVideoManager != null){
				// Success is reported right after preparing and before offers arrive; availability
				// is reported separately through onVideoAvailabilityChanged.
				mRewardedVideoManager.onRewardedVideoInitSuccess(this);
			}
        }
	}

	@Override
	public void showRewardedVideo() {}
	
	@Override
	public void showRewardedVideo(String placementId) {
		EventsHelper.getInstance().notifyShowRewardedVideoEvent(getProviderName(), placementId);
		
		if(mxPresentation != null){
			boolean isVideoAvailable = mRewardedVideoHelper.isVideoAvailable();
			boolean shouldNotify = false;
			if (isVideoAvailable) {
				// The helper's result decides whether the manager is told, and the value sent is
				// read again after the count has gone up.
				shouldNotify = mRewardedVideoHelper.increaseCurrentVideo();
				mRewardedVideoHelper.setPlacementName(placementId);
				Intent intent = new Intent(mActivity, MediationHMXActivity.class);
				mActivity.startActivity(intent);
			}

			// A show with no video available always tells the manager that availability is false,
			// even though the state did not change.
			if(!isVideoAvailable || shouldNotify) {
				if (mRewardedVideoManager != null){
			        mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
				}
			}
		}
	}
	
	@Override
	public boolean isRewardedVideoAvailable() {
		boolean isVideoAvailable = false;
		try {
			isVideoAvailable = mRewardedVideoHelper.isVideoAvailable();
		}catch(Exception e){}
		return isVideoAvailable;
	}

	@Override
	public void setAge(int age) {
		try {
			HashMap<String,String> requireInfo = new HashMap<>();
			requireInfo.put("age", String.valueOf(age));
			HyprMXHelper.getInstance().setRequiredInformation(requireInfo);
		}catch (Exception ignored) {}
	}

	@Override
	public void setGender(String gender) {
		try{
			HashMap<String, String> requireInfo = new HashMap<>();
			// Only "male" and "female" map to "m" and "f"; any other value sends nothing.
			if("male".equals(gender)) requireInfo.put("gender", "m");
			else if("female".equals(gender)) requireInfo.put("gender", "f");
			if(requireInfo.size()>0) {
				HyprMXHelper.getInstance().setRequiredInformation(requireInfo);
			}
		} catch(Exception ignored){}
	}

	@Override
	public void setRewardedVideoListener(RewardedVideoManagerListener listener) {
		mRewardedVideoManager = listener;
	}
	
	@Override
	public void onOffersAvailable(OffersAvailableResponse offersAvailableResponse) {
		try {
			cancelTimer();
			// setVideoAvailability returns whether the state warrants a notification; the manager
			// hears nothing otherwise.
			boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(true);
			if (shouldNotify && mRewardedVideoManager != null) {
				mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
			}
		}catch(Exception e){}
	}

	@Override
	public void onNoOffersAvailable(OffersAvailableResponse offersAvailableResponse) {
		try {
			cancelTimer();
			boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
			if(shouldNotify){
				if (mRewardedVideoManager != null) {
					mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
				}
			}
		} catch (Exception ignored) {}
	}

	@Override
	public void onError(int httpStatusCode) {
		// An HTTP error is handled as a no-offers response with a null payload, then logged at
		// level 2.
		this.onNoOffersAvailable(null);
		log(SupersonicLogger.SupersonicTag.NATIVE, getProviderName() + ":onError(httpStatusCode:" + httpStatusCode + ")" , 2);
	}

	@Override
	public void onPause(Activity activity) {
		log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":onPause(Activity:" + activity.getClass().getSimpleName() +")",1);
	}

	@Override
	public void onResume(Activity activity) {
		log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":onResume(Activity:" + activity.getClass().getSimpleName() +")",1);
		// Keeps the latest activity, because showRewardedVideo launches the player from mActivity.
		mActivity = activity;
	}

	@Override
	public void release(Activity activity) {
		log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":release(Activity:" + activity.getClass().getSimpleName() +")",1);
		
		// After release, showRewardedVideo is skipped because the presentation is null, until
		// initRewardedVideo runs again.
		mxPresentation = null;
		mRewardedVideoManager = null;
		mActivity = null;
	}
}
