/*
 * Connects AdColony to Lua. init reads the app store, app id and two zone IDs from Lua, and
 * installs a runtime listener that pauses and resumes AdColony with the app. It then configures
 * AdColony on the UI thread with this object as the availability and reward listener. Each show
 * call builds a new ad for its zone on the UI thread, and readiness comes from the zone's status.
 * AdColony events go to the base video notifications and to the two wrappers, which exist only
 * after registerModule has called addWrappers. The cache methods do nothing.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.naef.jnlua.LuaState;

public class TPNAdcolony extends TPNAdNetwork implements TPNIncentivizedInterstitialNetwork, TPNInterstitialNetwork, AdColonyAdAvailabilityListener, AdColonyAdListener, AdColonyV4VCListener
{
	private String rewardedZoneID;
	private String interstitialZoneID;
	private String appId;
	private String appStore;
	
	private AdColonyVideoAd ad;
	private AdColonyV4VCAd v4vc_ad;

	private CoronaRuntimeEventHandler coronaRuntimeEventHandler;
	
	private InterstitialWrapper interstitialWrapper;
	private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;

	@Override
	public String getModuleName() {
		return "TPNAdcolony";
	}

	
	@Override
	public void cacheIncentivizedInterstitial(LuaState L) {
		
	}

	@Override
	public void cacheInterstitial(LuaState L) {
		
	}

	@Override
	public boolean hasIncentivizedInterstitialReady(LuaState L) {
		// Ready only when AdColony reports the zone's status as exactly "active". Any other status
		// string counts as not ready.
		return (AdColony.statusForZone(rewardedZoneID).equals("active"));
	}

	@Override
	public boolean hasInterstitialReady(LuaState L) {
		return (AdColony.statusForZone(interstitialZoneID).equals("active"));
	}

	@Override
	protected void addWrappers() {
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
		wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
	}

	@Override
	protected void init(LuaState L)
	{
		// The Lua call supplies arguments in this order: init(appStore, appId, interstitialZoneID,
		// rewardedZoneID). checkString rejects non-string arguments.
		appStore = L.checkString(1);
		appId = L.checkString(2);
		interstitialZoneID = L.checkString(3);
		rewardedZoneID = L.checkString(4);
		
		// The listener is added only once across repeated init calls. onExiting clears the field,
		// so an init after exit installs a new one.
		if(coronaRuntimeEventHandler == null)
		{
			coronaRuntimeEventHandler = new CoronaRuntimeEventHandler();
			CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler);
		}
		

		// The AdColony calls run on the UI thread. They read the zone and app fields when the
		// runnable executes, after the assignments above.
		TPNTaskDispatcher.runOnUiThread(new Runnable()
		{			
			@Override
			public void run() 
			{
				AdColony.configure(CoronaEnvironment.getCoronaActivity(), appStore, appId, interstitialZoneID, rewardedZoneID);
				AdColony.addAdAvailabilityListener(TPNAdcolony.this);
				AdColony.addV4VCListener(TPNAdcolony.this);
			}
		});
	}


	@Override
	public void showIncentivizedInterstitial(LuaState L) {
		TPNTaskDispatcher.runOnUiThread(new Runnable()
		{			
			@Override
			public void run() 
			{
				// No listener is attached to this rewarded ad. Its reward arrives through the V4VC
				// listener registered in init.
				v4vc_ad = new AdColonyV4VCAd(rewardedZoneID);
				
				v4vc_ad.show();
			}
		});
	}

	@Override
	public void showInterstitial(LuaState L) 
	{
		TPNTaskDispatcher.runOnUiThread(new Runnable()
		{			
			@Override
			public void run() 
			{
				// withListener makes this object receive the ad's start and finish events, which
				// feed onAdColonyAdStarted and onAdColonyAdAttemptFinished.
				ad = new AdColonyVideoAd(interstitialZoneID).withListener(TPNAdcolony.this);

        		ad.show();
			}
		});
	}
	
	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) 
	{
		 // The video-ended callback is queued before the interstitial-closed notification, so Lua
		 // receives them in that order.
		 notifyVideoEnded();
		 interstitialWrapper.notifyInterstitialClosed();
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone) 
	{
		// Only the interstitial zone's availability is reported as the interstitial's.
		if (zone.equals(interstitialZoneID))
			interstitialWrapper.notifyInterstitialLoaded(available);
		
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
		notifyVideoStarted();
	}

	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) 
	{
		// The wrapper is told whether the reward succeeded, and that same call serves as the
		// rewarded ad's close notification.
		incentivizedInterstitialWrapper.notifyClosed(adColonyV4VCReward.success());
	}

	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener
	{

		@Override
		public void onExiting(CoronaRuntime runtime)
		{
			// Unregistering and nulling the handler lets a later init register a fresh listener.
			CoronaEnvironment.removeRuntimeListener(this);
			coronaRuntimeEventHandler = null;
		}

		@Override
		public void onLoaded(CoronaRuntime runtime) {
		}

		@Override
		public void onResumed(CoronaRuntime runtime)
		{
			// AdColony.resume is given the current Corona activity and runs on that activity's UI
			// thread.
			CoronaEnvironment.getCoronaActivity().runOnUiThread(
	            new Runnable() {
	                public void run() {
	                    AdColony.resume(CoronaEnvironment.getCoronaActivity());
	                }
	            }
	        );
		}

		@Override
		public void onStarted(CoronaRuntime runtime)
		{
		}

		@Override
		public void onSuspended(CoronaRuntime runtime) 
		{
			// AdColony.pause is posted to the UI thread, matching how resume is called.
			CoronaEnvironment.getCoronaActivity().runOnUiThread(
		            new Runnable() {
		                public void run() {
		                    AdColony.pause();
		                }
		            }
		        );
		}

	}


}
