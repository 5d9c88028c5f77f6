package plugin.supersonic;

import android.util.Log;

import br.com.draderex.tpnlibrary.IncentivizedInterstitialWrapper;
import br.com.draderex.tpnlibrary.InterstitialWrapper;
import br.com.draderex.tpnlibrary.TPNAdNetwork;
import br.com.draderex.tpnlibrary.TPNIncentivizedInterstitialNetwork;
import br.com.draderex.tpnlibrary.TPNInterstitialNetwork;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.supersonic.mediationsdk.integration.IntegrationHelper;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Adapter that exposes the mediation agent's interstitials and rewarded videos through the shared
 * wrapper classes. Availability reaches Lua only through the listener callbacks.
 */
public class TPNSupersonic extends TPNAdNetwork implements TPNIncentivizedInterstitialNetwork, TPNInterstitialNetwork {
	
    private String mUserId;
    private String mAppKey;
    private Supersonic mMediationAgent; 
    /**
     * Reset before each rewarded show, set by the reward callback, and read when the ad closes.
     */
    private boolean hasReward = false;
    private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;
    private InterstitialWrapper interstitialWrapper;
    private CoronaRuntimeEventHandler coronaRuntimeEventHandler;
    
    @Override
    protected void addWrappers() {
        // The listeners call these two fields, so addWrappers must run before any ad callback
        // arrives.
        wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
    	wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
	}

    
    /**
     * Caching is left empty because the agent loads ads itself and reports them through the
     * availability callbacks.
     */
    @Override
    public void cacheIncentivizedInterstitial(LuaState L) {
    }
 
    @Override
    public void cacheInterstitial(LuaState L) {
    }

    @Override
	public String getModuleName() {
		return "TPNSupersonic";
	}

    @Override
    public boolean hasIncentivizedInterstitialReady(LuaState L) {  
        // Requires init to have run first, since mMediationAgent stays null until then.
        Log.d("TPSupersonic", "hasIncentivizedInterstitialReady - " + mMediationAgent.isRewardedVideoAvailable());
        return mMediationAgent.isRewardedVideoAvailable();
    }

    @Override
    public boolean hasInterstitialReady(LuaState L) {
        Log.d("TPSupersonic", "hasInterstitialReady - " + mMediationAgent.isInterstitialAdAvailable());
        return mMediationAgent.isInterstitialAdAvailable();
    }

    @Override
	protected void init(LuaState L) {
		// Arg 1 is the user id and arg 2 the app key. checkString raises a Lua error when either
		// is not a string, and nothing after it runs.
		mUserId = L.checkString(1);
		mAppKey = L.checkString(2);
		
		Log.d("TPSupersonic", "userid: " + mUserId +" mAppKey: "+mAppKey);
		
		// Guards against registering a second listener on repeated init. onExiting clears the
		// field so that init in a new runtime registers again.
		if (coronaRuntimeEventHandler == null) {
			coronaRuntimeEventHandler = new CoronaRuntimeEventHandler();
			CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler);
		}
		
		 // The handler is already registered at this point, which is why its pause and resume code
		 // checks for null.
		 mMediationAgent = SupersonicFactory.getInstance();
		 //Set mInterstitialListener before the initInterstitial method
		 mMediationAgent.setInterstitialListener(mInterstitialListener);
		 mMediationAgent.initInterstitial(CoronaEnvironment.getCoronaActivity(), mAppKey, mUserId);

		//Set mRewardedVideoListener before the initRewardedVideo method
		mMediationAgent.setRewardedVideoListener(mRewardedVideoListener);
		mMediationAgent.initRewardedVideo(CoronaEnvironment.getCoronaActivity(), mAppKey, mUserId);

		 /**
		  * This method is for validating the app status post integration
		  **/
		 IntegrationHelper.validateIntegration(CoronaEnvironment.getCoronaActivity());
	}

    @Override
    public void showIncentivizedInterstitial(LuaState L) {
    	// When no video is available nothing is shown and no event reaches Lua from here.
    	if (mMediationAgent.isRewardedVideoAvailable()) {
    		Log.d("TPSupersonic", "showIncentivizedInterstitial");
            // Cleared so a reward from an earlier video is not reported for this one.
            hasReward = false;
            mMediationAgent.showRewardedVideo();
        }
    }

    @Override
    public void showInterstitial(LuaState L) {
        if (mMediationAgent.isInterstitialAdAvailable()) {
            Log.d("TPSupersonic", "showInterstitial");        	
            mMediationAgent.showInterstitial();
        }
    }
    
    RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
		
		@Override
		public void onVideoStart() {
			Log.d("TPSupersonic", "onVideoStart");
			notifyVideoStarted();
		}
		
		@Override
		public void onVideoEnd() {
			Log.d("TPSupersonic", "onVideoEnd");
			notifyVideoEnded();
		}
	
		/**Invoked when there is a change in the ad availability status.
		*
		* @param - available - true when rewarded videos are available, false when none are.
		*/
		@Override
		public void onVideoAvailabilityChanged(boolean available) {
		  Log.d("TPSupersonic", "onVideoAvailabilityChanged : " + available);
		  
		  // Both true and false are forwarded, so the wrapper also learns when the video stops
		  // being available.
		  incentivizedInterstitialWrapper.notifyLoaded(available);
		}
	
		@Override
		public void onRewardedVideoShowFail(SupersonicError supersonicError) {
			Log.d("TPSupersonic", "onRewardedVideoShowFail" + supersonicError.toString());
		}
	
		@Override
		public void onRewardedVideoInitSuccess() {
			Log.d("TPSupersonic", "onRewardedVideoInitSuccess");
		}
	
		/**Indicates that the initialization of the RewardedVideo has failed.
		@param - supersonicError - contains information about the failure.
		 */
		@Override
		public void onRewardedVideoInitFail(SupersonicError supersonicError) {
			Log.d("TPSupersonic", "onRewardedVideoInitFail : " + supersonicError.toString());
			int errorCode = supersonicError.getErrorCode();
			String errorMessage = supersonicError.getErrorMessage();
			if (errorCode == 510) {
				Log.d("TPSupersonic", "onRewardedVideoInitFail - errorMessage: " + errorMessage);
			}
		}
	
		@Override
		public void onRewardedVideoAdOpened() {
			Log.d("TPSupersonic", "onRewardedVideoAdOpened");
		}
	
		/**
		* Invoked when the RewardedVideo ad view is about to be closed.
		*/ 
		@Override
		public void onRewardedVideoAdClosed() {
			
			Log.d("TPSupersonic", "onRewardedVideoAdClosed: hasReward? "+ hasReward);
			
			// Reports whether the reward callback fired before this close.
			incentivizedInterstitialWrapper.notifyClosed(hasReward);
		}
	
		/** 
		* Invoked when the user has earned the reward.
		* @param - placement - the reward which the user will get.
		*/
		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			String rewardName = placement.getRewardName();
			int rewardAmount = placement.getRewardAmount();
			Log.d("TPSupersonic", "onRewardedVideoAdRewarded: rewardName="+rewardName+", rewardAmount="+rewardAmount);
		
			// Set so that the close callback that follows reports a reward.
			hasReward = true;
		}
    };
	
    InterstitialListener mInterstitialListener = new InterstitialListener() {
		
		/**Invoked when Interstitial initialization has succeeded.
		*/

		@Override
		public void onInterstitialInitSuccess() {
			Log.d("TPSupersonic", "onInterstitialInitSuccess");
		}
		
		/**Invoked when Interstitial initialization process has failed.
		*@param - supersonicError
		* <br/>Use this object to get the Error Code and Description 
		*/
		public void onInterstitialInitFail(SupersonicError error) {
			Log.d("TPSupersonic", "onInterstitialInitFail : " + error.toString());
		}
		
		/**
		* Invoked when the availability of an interstitial ad changes.
		* @param boolean appStatus - true when an interstitial is available
		*/
		@Override
		public void onInterstitialAvailability(boolean appStatus) {
			Log.d("TPSupersonic", "onInterstitialAvailability : " + appStatus);
			// Both gaining and losing availability are forwarded to the wrapper.
			interstitialWrapper.notifyInterstitialLoaded(appStatus);
		}

		/**Invoked when Interstitial Ad failed to show.
		* @param SupersonicError - A SupersonicError object which represents the reason of 'showInterstitial' failure.
		*/
		@Override
		public void onInterstitialShowFail(SupersonicError error) {
			Log.d("TPSupersonic", "onInterstitialShowFail : " + error.toString());
		}
	
		/**Invoked when the Interstitial Ad Unit is closed*/
		@Override
		public void onInterstitialAdClosed() {
			Log.d("TPSupersonic", "onInterstitialAdClosed");
			interstitialWrapper.notifyInterstitialClosed();
		}
	
		/**Invoked when the Interstitial Ad was shown successfully*/
		@Override
		public void onInterstitialShowSuccess() {
			Log.d("TPSupersonic", "onInterstitialShowSuccess");
		}
	
		/**Invoked when Interstitial Ad is clicked.
		*/
		@Override
		public void onInterstitialAdClicked() {
			Log.d("TPSupersonic", "onInterstitialAdClicked");
		}
    };

    /**
     * Forwards runtime pause and resume to the agent on the UI thread, and removes itself when the
     * runtime exits.
     */
    private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {
		@Override
		public void onLoaded(CoronaRuntime runtime) {
			// Called when the runtime has just been created
		}

		@Override
		public void onStarted(CoronaRuntime runtime) {
			// Called just after the runtime has been started
		}

		@Override
		public void onResumed(CoronaRuntime runtime) {
			// Called just after the runtime has resumed running
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mMediationAgent != null) {
						mMediationAgent.onResume(CoronaEnvironment.getCoronaActivity());
					}
				}
			});
		}

		@Override
		public void onSuspended(CoronaRuntime runtime) {
			// Called just after the runtime has been suspended, which pauses all rendering, audio, timers, etc.
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mMediationAgent != null) {
						mMediationAgent.onPause(CoronaEnvironment.getCoronaActivity());
					}
				}
			});
		}

		@Override
		public void onExiting(CoronaRuntime runtime) {
			// Called just before the runtime terminates
			CoronaEnvironment.removeRuntimeListener(this);
			// Lets the next init register a fresh handler.
			coronaRuntimeEventHandler = null;
		}
	}

}
