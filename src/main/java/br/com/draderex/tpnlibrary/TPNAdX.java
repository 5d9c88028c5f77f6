/*
 * Drives one Google mobile ads banner and interstitial behind the base class's Lua interface. init
 * stores the two ad unit ids on the calling thread. showBanner, hideBanner and the interstitial
 * calls do their view and ad work in UI-thread runnables. Every SDK event passes through
 * AdEventListener to the base class's report methods. init must run before the first show or cache
 * for the ids to be set.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.naef.jnlua.LuaState;

/**
 * One AdX (Google mobile ads) module, made by TPNAdXFactory under its own name. Views are made on the
 * UI thread; results reach Lua through the base class's callbacks.
 */
public class TPNAdX extends TPBannerInterstitialAdNetwork
{
	/**
	 * Returned by toString; the factory's modules get names such as "TPNAdX-0", as the tests show.
	 */
	private final String name;
	private String bannerAdUnitId;
	private String interstitialAdUnitId;

	private AdView bannerView;
	/**
	 * The size string the current bannerView was built for; showBanner compares it to decide
	 * whether the view can be reused.
	 */
	private String bannerSize;
	// A layout is needed to place the banner and to remove it
	private RelativeLayout bannerLayout;
	private InterstitialAd interstitial;

	public TPNAdX(String name)
	{
		this.name = name;
	}

	/**
	 * Reports the events of one ad to Lua, with the ad's type for the loaded callback.
	 */
	private class AdEventListener extends AdListener
	{
		/**
		 * Passed as the type to the loaded callback, so one listener class serves both ads; tests
		 * record "A loaded true banner" and "A loaded true interstitial".
		 */
		private final String typeName;

		AdEventListener(String typeName)
		{
			this.typeName = typeName;
		}

		@Override
		public void onAdLoaded()
		{
			reportAdsLoaded(true, typeName);
		}

		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			// The error code is dropped; Lua learns only that loading failed.
			reportAdsLoaded(false, typeName);
		}

		@Override
		public void onAdOpened()
		{
			notifyWillBlockUI();
		}

		@Override
		public void onAdLeftApplication()
		{
			reportDidClickEvent();
		}

		@Override
		public void onAdClosed()
		{
			reportDidCloseEvent();
		}
	}

	@Override
	protected void init(LuaState L)
	{
		// Lua calls init(bannerAdUnitId, interstitialAdUnitId).
		bannerAdUnitId = L.checkString(1);
		interstitialAdUnitId = L.checkString(2);
	}

	@Override
	protected void showBanner(LuaState L)
	{
		// showBanner(x, y[, size]): the margins in pixels, and one of TYPE_BANNER, LARGE_TABLET_BANNER
		// or SMALL_TABLET_BANNER.
		final int x = L.checkInteger(1);
		final int y = L.checkInteger(2);
		// Arguments are read before posting because the Lua stack is valid only while invoke runs;
		// the runnable captures plain values instead.
		final String size = L.isString(3) ? L.checkString(3) : TYPE_BANNER;

		TPNTaskDispatcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Activity app = CoronaEnvironment.getCoronaActivity();
				int width = BANNER_AD_WIDTH;
				int height = BANNER_AD_HEIGHT;

				if (LARGE_TABLET_BANNER.equals(size))
				{
					width = LARGE_TABLET_BANNER_WIDTH;
					height = LARGE_TABLET_BANNER_HEIGHT;
				}
				else if (SMALL_TABLET_BANNER.equals(size))
				{
					width = SMALL_TABLET_BANNER_WIDTH;
					height = SMALL_TABLET_BANNER_HEIGHT;
				}

				// Detaching first frees bannerView from its old layout so it can be added to the
				// new one; Android refuses to add a view that still has a parent.
				removeBanner();

				// A banner already shown loads a new ad only when autorefresh is on; another size
				// needs a new view.
				if (bannerView == null || !size.equals(bannerSize))
				{
					bannerView = new AdView(app);
					bannerView.setAdUnitId(bannerAdUnitId);
					bannerView.setAdSize(new AdSize(width, height));
					bannerView.setAdListener(new AdEventListener(TYPE_BANNER));
					bannerSize = size;
					bannerView.loadAd(new AdRequest.Builder().build());
				}
				else if (isAutorefreshEnabled())
				{
					bannerView.loadAd(new AdRequest.Builder().build());
				}

				// Width and height are in dp and converted to pixels for the screen, so a 320 dp
				// width at density 2 gives 640 pixels; the margins x and y are used as pixels
				// unchanged.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, app.getResources().getDisplayMetrics()),
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, app.getResources().getDisplayMetrics()));
				lp.leftMargin = x;
				lp.topMargin = y;

				// A fresh layout is made on every show, and removeBanner later takes it off the
				// overlay.
				bannerLayout = new RelativeLayout(app);
				bannerLayout.addView(bannerView, lp);
				CoronaEnvironment.getCoronaActivity().getOverlayView().addView(bannerLayout);
			}
		});
	}

	@Override
	protected void hideBanner()
	{
		TPNTaskDispatcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				removeBanner();
			}
		});
	}

	/**
	 * Takes the banner off the overlay, keeping its view for the next showBanner. Runs on the UI
	 * thread.
	 */
	private void removeBanner()
	{
		if (bannerLayout != null)
		{
			bannerLayout.removeView(bannerView);
			CoronaEnvironment.getCoronaActivity().getOverlayView().removeView(bannerLayout);
			bannerLayout = null;
		}
	}

	@Override
	protected void cacheInterstitial(LuaState L)
	{
		TPNTaskDispatcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Each call replaces the earlier interstitial object, so only the last one cached
				// can be shown.
				interstitial = new InterstitialAd(CoronaEnvironment.getCoronaActivity());
				interstitial.setAdUnitId(interstitialAdUnitId);
				interstitial.setAdListener(new AdEventListener(TYPE_INTERSTITIAL));
				interstitial.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	protected void showInterstitial(LuaState L)
	{
		TPNTaskDispatcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Not enabled from Lua, or nothing loaded: report the close so Lua is not left
				// waiting.
				if (shouldDisplayInterstitial() && interstitial != null && interstitial.isLoaded())
				{
					interstitial.show();
				}
				else
				{
					reportDidCloseEvent();
				}
			}
		});
	}

	@Override
	public String toString()
	{
		return name;
	}
}
