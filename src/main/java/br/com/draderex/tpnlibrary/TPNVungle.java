/*
 * Connects Vungle video ads to Corona's Lua side, both as a plain interstitial and as a rewarded
 * (incentivized) interstitial. init takes the app ID from Lua argument 1 and registers a runtime
 * listener once; that listener forwards suspend and resume to Vungle's pause and resume. It then
 * initializes Vungle and attaches the event listener on the UI thread. The show methods check
 * isAdPlayable and set two flags that the event listener reads later, so Vungle's shared callbacks
 * reach the right wrapper. addWrappers must create both wrappers before any Vungle event arrives,
 * because the listener calls them without null checks.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class TPNVungle extends TPNAdNetwork implements TPNIncentivizedInterstitialNetwork, TPNInterstitialNetwork {
	// Corona Runtime Event handler
	private CoronaRuntimeEventHandler coronaRuntimeEventHandler;
	
	// Vungle instance
	private VunglePub vg = VunglePub.getInstance();
	
	/**
	 * Assigned in addWrappers; every Vungle callback and the cache and show methods dereference
	 * it.
	 */
	private InterstitialWrapper interstitialWrapper;
	private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;
	
	/**
	 * Set by whichever show method last played an ad, and read in onAdEnd so that a rewarded play
	 * does not also send an interstitial close.
	 */
	private boolean shownIncentivized = false;
	
	/**
	 * True only from showIncentivizedInterstitial until the next onVideoView, so a later plain
	 * interstitial's view event never reaches the rewarded wrapper.
	 */
	private boolean giveReward = false;
	
	
	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {
		@Override
		public void onLoaded(CoronaRuntime runtime) {
		}

		@Override
		public void onStarted(CoronaRuntime runtime) {
		}

		@Override
		public void onSuspended(CoronaRuntime runtime) {
			vg.onPause();
		}

		@Override
		public void onResumed(CoronaRuntime runtime) {
			vg.onResume();
		}

		@Override
		public void onExiting(CoronaRuntime runtime) {
			CoronaEnvironment.removeRuntimeListener(this);
			// Clearing the field lets a later init register a fresh handler.
			coronaRuntimeEventHandler = null;
		}
	}
	
	private class VungleEventListener implements EventListener {
		@Override
		public void onAdEnd(boolean wasCallToActionClicked) {
			// Rewarded plays report their close from onVideoView instead, where the completion
			// flag is known.
			if(!shownIncentivized) {
				interstitialWrapper.notifyInterstitialClosed();
			}
			notifyVideoEnded();
		}
		
		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {
			// The rewarded wrapper hears about every availability change, but the interstitial
			// wrapper hears only when ads are lost.
			incentivizedInterstitialWrapper.notifyAvailabilityChanged(isAdPlayable);
			
			if(!isAdPlayable) {
				interstitialWrapper.notifyInterstitialInvalidated();
				incentivizedInterstitialWrapper.notifyInvalidated();
			}
		}
		
		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
			// For example, a rewarded play that is watched to the end gives giveReward true and
			// isCompletedView true, so the rewarded wrapper gets notifyClosed(true); after a plain
			// interstitial giveReward is false and nothing is sent.
			if(giveReward) {
				incentivizedInterstitialWrapper.notifyClosed(isCompletedView);
			}
			giveReward = false;
		}

		@Override
		public void onAdUnavailable(String reason) {
		}

		@Override
		public void onAdStart() {
			notifyVideoStarted();
		}
	}
	
	@Override
	protected void addWrappers() {
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
		wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
	}

	@Override
	public String getModuleName() {
		return "TPNVungle";
	}

	@Override
	public void showIncentivizedInterstitial(LuaState L) {
		if(vg.isAdPlayable()) {
			AdConfig config = new AdConfig();
			config.setIncentivized(true);
			shownIncentivized = true;
			// Armed before playAd so that onVideoView, which fires later, knows that this play was
			// rewarded.
			giveReward = true;
			vg.playAd(config);
		} else {
			// With no ad to play, report closed without a reward at once, as showInterstitial does.
			incentivizedInterstitialWrapper.notifyClosed(false);
		}
	}

	@Override
	public boolean hasIncentivizedInterstitialReady(LuaState L) {
		return vg.isAdPlayable();
	}

	@Override
	public void cacheIncentivizedInterstitial(LuaState L) {
		// This loads nothing; it reports at once whether Vungle already holds a playable ad.
		incentivizedInterstitialWrapper.notifyLoaded(vg.isAdPlayable());
	}

	@Override
	public void cacheInterstitial(LuaState L) {
		interstitialWrapper.notifyInterstitialLoaded(vg.isAdPlayable());
	}

	@Override
	public boolean hasInterstitialReady(LuaState L) {
		return vg.isAdPlayable();
	}

	@Override
	public void showInterstitial(LuaState L) {
		if(vg.isAdPlayable()) {
			shownIncentivized = false;
			vg.playAd();
		} else {
			// With no ad to play, the close is reported at once so the Lua side is not left
			// waiting for an ad that never opens.
			interstitialWrapper.notifyInterstitialClosed();
		}
	}

	@Override
	protected void init(LuaState L) {
		// Application ID
		final String appId = L.checkString(1);
		
		// Add Corona Runtime Listener;
		if(coronaRuntimeEventHandler == null) {
			coronaRuntimeEventHandler = new CoronaRuntimeEventHandler();
			CoronaEnvironment.addRuntimeListener(coronaRuntimeEventHandler);
		}
		
		// Start Vungle on UI Thread
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The event listener is attached right after init inside the same runnable, so it
				// is in place before any ad can be shown.
				vg.init(CoronaEnvironment.getCoronaActivity(), appId);
				vg.setEventListeners(new VungleEventListener());
			}
		});
	}
}
