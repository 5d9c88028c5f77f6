// Stand-in for the AppLovin ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
// The banner is a plain solid shape.
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
	private final AppLovinAdSize size;
	private AppLovinAdLoadListener loadListener;

	public AppLovinAdView(AppLovinAdSize size, Activity activity) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.rgb(0, 120, 200));
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		loadListener = listener;
	}

	public void loadNextAd() {
		AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(size, loadListener);
	}
}
