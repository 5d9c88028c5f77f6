// Stand-in for Google mobile ads (an ad service, not rebuilt here): called members only; ads are
// served at once on the main thread and nothing leaves the machine.
// The banner is a plain solid shape.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdListener listener = new AdListener() {
	};

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(60, 160, 60));
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		// With no size set, the request fails here through onAdFailedToLoad, whereas the Google
		// SDK throws IllegalStateException when size or unit id is unset.
		request.load(adSize == null ? null : adUnitId, listener, () -> { });
	}
}
