/*
 * Activity that hosts a HyprMX presentation launched by HyprMXAdapter.showRewardedVideo. onCreate
 * gets the singleton adapter, shows its presentation and reports the ad as opened, or finishes at
 * once if no adapter exists. HyprMX results come back through onActivityResult, which
 * processActivityResult routes to the listener methods here. Each of those methods reports to the
 * adapter's manager and then finishes, and a failure while reporting is swallowed so that finish
 * still runs.
 */
package com.supersonic.adapters.hyprmx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.api.data.Offer;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;
import com.supersonic.mediationsdk.model.Placement;

public class MediationHMXActivity extends Activity implements HyprMXHelper.HyprMXListener{

	private final String TAG = getClass().getSimpleName();
	
	private HyprMXAdapter adapter;
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to HyprMX, which answers by calling one of the listener methods on this
		// activity.
		HyprMXHelper.processActivityResult(this, requestCode, resultCode, data, this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = HyprMXAdapter.getInstance();

		// The activity was started before the adapter was created, so it logs at level 3 and
		// closes.
		if(adapter == null) {
			SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.NATIVE,TAG + ":onCreate():Please initialize HyprMXAdapter first", 3);
			finish();
			return;
		}
		
		// Assumes that init created the presentation and that a listener is set; release nulls
		// both.
		adapter.getMxPresentation().show(this);
		adapter.getRewardedVideoManager().onRewardedVideoAdOpened(adapter);
	}

	@Override
	public void onNoContentAvailable() {
		try {
			//Notify the inner orchestrator and the network listener
			boolean shouldNotify = adapter.getRewardedVideoHelper().setVideoAvailability(false);
			adapter.getRewardedVideoManager().onRewardedVideoAdClosed(adapter);
			if(shouldNotify){
				adapter.getRewardedVideoManager().onVideoAvailabilityChanged(false, adapter);
			}
		} catch (Exception ignored) {}
		finish();
	}

	@Override
	public void onOfferCancelled(Offer offer) {
		try {
			adapter.getRewardedVideoManager().onRewardedVideoAdClosed(adapter);
		} catch(Exception ignored){}
		finish();
	}

	@Override
	public void onOfferCompleted(Offer offer) {
		try {
			Placement placement = adapter.getPlacement();
			// The reward is sent before the close, using the placement stored when the video was
			// shown.
			adapter.getRewardedVideoManager().onRewardedVideoAdRewarded(placement, adapter);
			adapter.getRewardedVideoManager().onRewardedVideoAdClosed(adapter);
		}catch (Exception ignored) {}
		finish();
	}

	@Override
	public void onUserOptedOut() {
		//high level warn
		SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.NATIVE,TAG + ":onUserOptedOut()", 2);
		// Opting out only logs a level-2 warning and finishes; the manager is not told that the ad
		// closed.
		finish();
	}
}
