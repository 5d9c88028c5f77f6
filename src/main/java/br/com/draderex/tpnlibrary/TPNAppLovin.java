/*
 * Connects the AppLovin SDK to Lua calls for banners, interstitials and rewarded (incentivized)
 * videos. init has to run first: it takes the Corona activity, starts the SDK and creates the
 * rewarded-video object that the other methods use. The cache calls load ads, and the SDK listener
 * callbacks keep readiness in cachedInterstitial and hasOffer. The same callbacks report load,
 * close and reward results through the three wrappers that addWrappers creates. Banner show and
 * hide run on the UI thread and change the Corona overlay view. shouldGiveReward is reset on each
 * rewarded show, set by the reward listener, and passed on when the ad is hidden.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaEnvironment;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.naef.jnlua.LuaState;

import java.util.Map;

/**
 * Modulo do AppLovin
 *
 */
public class TPNAppLovin extends TPNAdNetwork implements TPNBannerNetwork,
		TPNIncentivizedInterstitialNetwork, TPNInterstitialNetwork {

	/** Banner Wrapper */
	private BannerWrapper bannerWrapper;

	/** Intersticial Wrapper */
	private InterstitialWrapper interstitialWrapper;

	/** Intersticial Incentivizado Wrapper */
	private IncentivizedInterstitialWrapper incentivizedInterstitialWrapper;

	/** Indica se devemos dar uma recompensa ao usuario */
	public boolean shouldGiveReward;

	/**
	 * Each showBanner call takes the earlier layout off the overlay, then builds a new view and
	 * layout here; hideBanner removes the layout stored last.
	 */
	private AppLovinAdView bannerView;
	// Um layout é necessário para remover a view
	private RelativeLayout bannerLayout;

	/**
	 * Replaced by a new dialog on each showInterstitial that has an ad ready.
	 */
	private AppLovinInterstitialAdDialog interstitialDialog;
	private AppLovinIncentivizedInterstitial incentivized;
	private AppLovinSdk sdk;
	private Activity app;

	/**
	 * Set by the listener in cacheInterstitial and cleared only when a shown interstitial is
	 * hidden. A non-null value is what makes hasInterstitialReady return true.
	 */
	private AppLovinAd cachedInterstitial;

	/**
	 * True only between a successful preload and the next showIncentivizedInterstitial, which
	 * clears it.
	 */
	private boolean hasOffer = false;

	/**
	 * Incentivized ad events listener.
	 */
	private class IncentivizedAdDisplayListener implements
			AppLovinAdDisplayListener {

		@Override
		public void adDisplayed(final AppLovinAd ad) {
		}

		@Override
		public void adHidden(final AppLovinAd ad) {
			// Passes whatever the reward listener stored after the show began; it stays false if
			// no verification callback arrived.
			incentivizedInterstitialWrapper.notifyClosed(shouldGiveReward);
		}
	}

	/**
	 * Rewarded video listener.
	 */
	private class AdRewardListener implements AppLovinAdRewardListener {

		/**
		 * Only userRewardVerified sets the flag to true; every other outcome, including a failed
		 * validation request, leaves it false.
		 */
		@Override
		public void userDeclinedToViewAd(final AppLovinAd ad) {
			shouldGiveReward = false;
		}

		@Override
		public void userOverQuota(final AppLovinAd ad, final Map response) {
			shouldGiveReward = false;
		}

		@Override
		public void userRewardRejected(final AppLovinAd ad, final Map response) {
			shouldGiveReward = false;
		}

		@Override
		public void userRewardVerified(final AppLovinAd ad, final Map response) {
			shouldGiveReward = true;
		}

		@Override
		public void validationRequestFailed(final AppLovinAd ad,
				final int errorCode) {
			shouldGiveReward = false;
		}
	}

	/**
	 * Incentivized video load listener
	 */
	private class IncentivizedVideoLoadListener implements AppLovinAdLoadListener {

		@Override
		public void adReceived(final AppLovinAd ad) {
			// Lets hasIncentivizedInterstitialReady report the preloaded video before the wrapper
			// is told.
			hasOffer = true;

			incentivizedInterstitialWrapper.notifyLoaded(true);
		}

		@Override
		public void failedToReceiveAd(final int errorCode) {
			hasOffer = false;

			incentivizedInterstitialWrapper.notifyLoaded(false);
		}

	}

	/**
	 * Exibindo banners em uma thread da UI
	 *
	 */
	private class ShowBannerPoster implements Runnable {

		private int x, y;

		public ShowBannerPoster(final int x, final int y) {

			this.x = x;
			this.y = y;
		}

		/**
		 * Apenas preparar as posições e carregar o banner
		 */
		@Override
		public void run() {
			// Runs the hide step inline, since this already runs on the UI thread, so the earlier
			// banner layout is removed before its reference is replaced.
			new HideBannerPoster().run();
			bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, app);

			// Converts the dp size to pixels with the display density; at density 2.0 each dp
			// becomes two pixels, and the int cast truncates any fraction.
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNER_AD_WIDTH, app
					.getResources().getDisplayMetrics());
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNER_AD_HEIGHT,
					app.getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

			// x and y come from Lua as they are, with no dp conversion, so they act as pixel
			// offsets from the overlay's top-left corner.
			lp.leftMargin = x;
			lp.topMargin = y;

			bannerLayout = new RelativeLayout(app);
			// The banner gets its own layout so that hideBanner can remove one view from the
			// overlay.
			bannerLayout.addView(bannerView, lp);

			final FrameLayout coronaView = CoronaEnvironment.getCoronaActivity().getOverlayView();
			coronaView.addView(bannerLayout);

			// The listener is attached before loadNextAd so that the load result reaches the
			// banner wrapper.
			bannerView.setAdLoadListener(new BannerLoadListener());

			bannerView.loadNextAd();
		}
	}

	/**
	 * Class used to hide the banner
	 */
	private class HideBannerPoster implements Runnable {

		@Override
		public void run() {
			final FrameLayout coronaView = CoronaEnvironment.getCoronaActivity().getOverlayView();

			coronaView.removeView(bannerLayout);

			// Nulling the reference keeps a later hide from acting on a layout that has already
			// been removed.
			bannerLayout = null;
		}

	}

	/**
	 * Class to handle banner events
	 */
	private class BannerLoadListener implements AppLovinAdLoadListener {

		@Override
		public void adReceived(final AppLovinAd ad) {
			bannerWrapper.notifyBannerLoaded(true);
		}

		@Override
		public void failedToReceiveAd(final int errorCode) {

			bannerWrapper.notifyBannerLoaded(false);
		}

	}

	/**
	 * Class to handle interstitial show events
	 */
	private class InterstitialShowListener implements AppLovinAdDisplayListener {

		@Override
		public void adDisplayed(final AppLovinAd ad) {
		}

		@Override
		public void adHidden(final AppLovinAd ad) {
			interstitialWrapper.notifyInterstitialClosed();

			// After this, hasInterstitialReady is false until cacheInterstitial loads another ad.
			cachedInterstitial = null;
		}

	}

	/**
	 * Class to handle interstitial events
	 */
	private class InterstitialLoadListener implements AppLovinAdLoadListener {

		@Override
		public void adReceived(final AppLovinAd ad) {
			interstitialWrapper.notifyInterstitialLoaded(true);
		}

		@Override
		public void failedToReceiveAd(final int errorCode) {
			interstitialWrapper.notifyInterstitialLoaded(false);
		}
	}

	/**
	 * Video events listener.
	 */
	private class VideoPlaybackListener implements AppLovinAdVideoPlaybackListener {

		@Override
		public void videoPlaybackBegan(final AppLovinAd ad) {
			notifyVideoStarted();
		}

		@Override
		public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed,
				final boolean fullyWatched) {
			notifyVideoEnded();
		}
	}

	@Override
	protected void addWrappers() {
		// Each assignment keeps a typed reference for the listeners and also registers the wrapper
		// in the shared list.
		wrappers.add(bannerWrapper = new BannerWrapper(this));
		wrappers.add(interstitialWrapper = new InterstitialWrapper(this));
		wrappers.add(incentivizedInterstitialWrapper = new IncentivizedInterstitialWrapper(this));
	}

	@Override
	public void cacheIncentivizedInterstitial(final LuaState L) {
		// The result arrives in IncentivizedVideoLoadListener, which sets hasOffer and notifies
		// the wrapper.
		incentivized.preload(new IncentivizedVideoLoadListener());
	}

	@Override
	public void cacheInterstitial(final LuaState L) {
		// The loaded ad is kept instead of shown, so that showInterstitial can render it later.
		sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

			@Override
			public void adReceived(final AppLovinAd ad) {
				cachedInterstitial = ad;

				interstitialWrapper.notifyInterstitialLoaded(true, null);
			}

			@Override
			public void failedToReceiveAd(final int errorCode) {
				interstitialWrapper.notifyInterstitialLoaded(false, null);
			}
		});
	}

	@Override
	public String getModuleName() {
		return "TPNAppLovin";
	}

	@Override
	public boolean hasIncentivizedInterstitialReady(final LuaState L) {
		return hasOffer;
	}

	@Override
	public boolean hasInterstitialReady(final LuaState L) {
		return (cachedInterstitial != null);
	}

	@Override
	public void hideBanner() {
		// Posted to the UI thread because the overlay view can only be changed there.
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new HideBannerPoster());
	}

	@Override
	protected void init(final LuaState L) {
		app = CoronaEnvironment.getCoronaActivity();
		// The SDK is initialized before its instance is fetched and before the rewarded object is
		// created from the same activity.
		AppLovinSdk.initializeSdk(app);

		sdk = AppLovinSdk.getInstance(app);

		// Dev: Iniciando o objeto.
		incentivized = AppLovinIncentivizedInterstitial.create(app);
	}

	@Override
	public void setAutorefresh(final boolean enabled) {
	}

	@Override
	public void showBanner(final LuaState L) {

		// Both Lua arguments are required integers; checkInteger raises a Lua error if either is
		// missing or not numeric.
		final int x = L.checkInteger(1);
		final int y = L.checkInteger(2);

		final Activity coronaActivity = CoronaEnvironment.getCoronaActivity();

		coronaActivity.runOnUiThread(new ShowBannerPoster(x, y));
	}

	@Override
	public void showIncentivizedInterstitial(final LuaState L) {
		// With no loaded offer nothing is shown and, as in showInterstitial, the close event is
		// sent at once, without a reward.
		if (hasOffer) {
			// Resetting the flag keeps an earlier verified reward from carrying over. Clearing
			// hasOffer means another cacheIncentivizedInterstitial call is needed before the next
			// show.
			shouldGiveReward = false;
			hasOffer = false;

			incentivized.show(app, new AdRewardListener(), new VideoPlaybackListener(),
					new IncentivizedAdDisplayListener());
		} else {
			incentivizedInterstitialWrapper.notifyClosed(false);
		}
	}

	@Override
	public void showInterstitial(final LuaState L) {
		if (hasInterstitialReady(L)) {

			// The new dialog gets its own listeners. Its display listener clears
			// cachedInterstitial and reports the close when the ad is hidden.
			interstitialDialog = AppLovinInterstitialAd.create(sdk, app);

			interstitialDialog.setAdLoadListener(new InterstitialLoadListener());
			interstitialDialog.setAdDisplayListener(new InterstitialShowListener());
			interstitialDialog.setAdVideoPlaybackListener(new VideoPlaybackListener());
			// cachedInterstitial stays set while the ad is on screen, until adHidden clears it.
			interstitialDialog.showAndRender(cachedInterstitial);
		} else {
			// Não tem nada para exibir, notificar o fechamento.

			interstitialWrapper.notifyInterstitialClosed();
		}

	}

}
