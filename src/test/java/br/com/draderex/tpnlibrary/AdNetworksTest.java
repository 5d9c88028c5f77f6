/*
 * Each test starts the app on a script that binds one module to the global M (A and B for AdX) and
 * registers noter callbacks. It then drives the module with lua() and asserts the events recorded
 * since the last check. The expected strings pin each module's order of callbacks, which differs
 * between networks: TPNAppLovin reports started, ended, closed, while TPNChartboost and TPNVungle
 * close between started and ended.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaActivity;

import br.com.draderex.love.LuaScriptCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Each ad module driven from Lua as a game does, through the app start. */
public class AdNetworksTest extends LuaScriptCase {
	/**
	 * These chunks register on M, so a script must assign M before including them.
	 */
	private static final String INTERSTITIAL_CALLBACKS = "M.registerInterstitialLoadedCallback(noter('loaded'))\n"
			+ "M.registerInterstitialClosedCallback(noter('closed'))\n";
	private static final String REWARDED_CALLBACKS = "M.registerIncentivizedInterstitialLoadedCallback(noter('rvLoaded'))\n"
			+ "M.registerIncentivizedInterstitialClosedCallback(noter('rvClosed'))\n"
			+ "M.registerVideoCallbacks(noter('started'), noter('ended'))\n";
	private static final String CALLBACKS = INTERSTITIAL_CALLBACKS + REWARDED_CALLBACKS;

	@Test
	public void adcolonyPlaysInterstitialsAndRewardedVideos() throws Exception {
		start("M = TPNAdcolony\n" + CALLBACKS + "M.init('version:1.0,store:google', 'app', 'zoneI', 'zoneR')");
		// Only the interstitial loaded callback fires after init, with a nil location.
		assertEquals("loaded true nil", events());
		assertEquals("true true", eval("tostring(M.hasInterstitialReady()) .. ' ' .. tostring(M.hasIncentivizedInterstitialReady())"));
		lua("M.showInterstitial()");
		assertEquals("started; ended; closed", events());
		lua("M.showIncentivizedInterstitial()");
		assertEquals("rvClosed true", events());
		// A second init with this argument list must raise a Lua error, which pcall turns into
		// false.
		assertEquals("false", eval("pcall(M.init, 'options', 'app')"));
	}

	@Test
	public void applovinShowsBannersInterstitialsAndRewardedVideos() throws Exception {
		CoronaActivity activity = start("M = TPNAppLovin\n" + CALLBACKS
				+ "M.registerBannerLoadedCallback(noter('banner'))\nM.init()\nM.showBanner(10, 20)");
		assertEquals("banner true", events());
		lua("M.showBanner(30, 40)");
		assertEquals("banner true", events());
		FrameLayout overlay = activity.getOverlayView();
		assertEquals(1, overlay.getChildCount());
		View banner = ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals("30 40", params.leftMargin + " " + params.topMargin);
		lua("M.hideBanner()");
		assertEquals(0, overlay.getChildCount());

		lua("M.showInterstitial()");
		// A show with nothing cached still reports closed, so a script waiting for the close is
		// not left hanging.
		assertEquals("closed", events());
		lua("M.cacheInterstitial()");
		assertEquals("loaded true nil", events());
		assertEquals("true", eval("M.hasInterstitialReady()"));
		lua("M.showInterstitial()");
		assertEquals("started; ended; closed", events());
		// A shown interstitial is used up: ready turns false until the next cache.
		assertEquals("false", eval("M.hasInterstitialReady()"));

		lua("M.cacheIncentivizedInterstitial()");
		assertEquals("rvLoaded true", events());
		lua("M.showIncentivizedInterstitial()");
		assertEquals("started; ended; rvClosed true", events());
		lua("M.showIncentivizedInterstitial()");
		// A second rewarded show with nothing cached gives rvClosed false and no video events.
		assertEquals("rvClosed false", events());
	}

	@Test
	public void chartboostRunsWorkAskedBeforeInitAfterIt() throws Exception {
		start("M = TPNChartboost\n" + CALLBACKS
				+ "M.registerMoreGamesClosedCallback(noter('moreGamesClosed'))\n"
				+ "M.registerMoreGamesFailedCallback(noter('moreGamesFailed'))\n"
				+ "M.cacheInterstitial('Level')");
		// Caching before init records nothing; the "loaded true Level" after init shows the
		// request was kept and run then.
		assertEquals("", events());
		lua("M.init('app', 'signature')");
		assertEquals("loaded true Level", events());
		assertEquals("true", eval("M.hasInterstitialReady('Level')"));
		lua("M.showInterstitial('Level')");
		assertEquals("closed", events());
		lua("M.showInterstitial('Other')");
		// Showing a location never cached still ends with closed.
		assertEquals("closed", events());

		lua("M.cacheIncentivizedInterstitial()");
		assertEquals("rvLoaded true", events());
		lua("M.showIncentivizedInterstitial()");
		assertEquals("started; rvClosed true; ended", events());

		lua("M.enableMoreGamesCache()\nM.showMoreGames()");
		assertEquals("moreGamesClosed", events());
		lua("M.showMoreGames()");
		assertEquals("moreGamesFailed", events());

		lua("M.backKeyPressed()");
		// Chartboost's own log is the only sign that backKeyPressed reached the SDK.
		assertTrue(ShadowLog.getLogsForTag("Chartboost").stream().anyMatch(l -> l.msg.startsWith("onBackPressed")));
	}

	@Test
	public void mobileCoreShowsALoadedInterstitial() throws Exception {
		start("M = TPNMobileCore\n" + INTERSTITIAL_CALLBACKS
				+ "M.registerRemoveBackKeyListener(noter('removeBackKey'))\nM.init()\nM.showInterstitial()");
		assertEquals("closed", events());
		lua("M.cacheInterstitial()");
		assertEquals("loaded true nil", events());
		assertEquals("true", eval("M.hasInterstitialReady()"));
		lua("M.showInterstitial()");
		assertEquals("removeBackKey; closed", events());
		assertEquals("false", eval("M.hasInterstitialReady()"));
	}

	@Test
	public void vungleKeepsRewardedAndPlainPlaysApart() throws Exception {
		start("M = TPNVungle\n" + CALLBACKS
				+ "M.registerIncentivizedInterstitialAvailabilityCallback(noter('available'))\n"
				+ "M.showIncentivizedInterstitial()\nM.init('app')");
		// The show before init reports an unrewarded close at once; availability arrives only
		// after init.
		assertEquals("rvClosed false; available true", events());
		lua("M.showInterstitial()");
		assertEquals("started; closed; ended", events());
		lua("M.showIncentivizedInterstitial()");
		assertEquals("started; rvClosed true; ended", events());
	}

	@Test
	public void supersonicServesThroughTheMediationAgent() throws Exception {
		start("M = TPNSupersonic\n" + CALLBACKS + "M.init('user', 'appKey')");
		assertEquals("loaded true nil; rvLoaded true", events());
		lua("M.showInterstitial()");
		assertEquals("closed", events());
		lua("M.showIncentivizedInterstitial()");
		assertEquals("started; ended; rvClosed true", events());
	}

	/**
	 * TPNAdXFactory.new() returns the name of a new global module, so _G[name] fetches its table;
	 * A and B record events under their own prefix.
	 */
	private static final String ADX = "A = _G[TPNAdXFactory.new()]\nB = _G[TPNAdXFactory.new()]\n"
			+ "for name, M in pairs({A = A, B = B}) do\n"
			+ "  M.registerAdsLoadedCallback(noter(name .. ' loaded'))\n"
			+ "  M.registerWillBlockUICallback(noter(name .. ' willBlock'))\n"
			+ "  M.registerDidCloseCallback(noter(name .. ' close'))\n"
			+ "end\n"
			+ "A.init('bannerUnit', 'interstitialUnit')\n";

	@Test
	public void adxModulesShowBannersAndInterstitials() throws Exception {
		CoronaActivity activity = start("note(TPNAdXFactory.new(), TPNAdXFactory.new())");
		// Names count up per factory, from TPNAdX-0 in a fresh app.
		assertEquals("TPNAdX-0 TPNAdX-1", events());
		lua(ADX + "A.showBanner(0, 0)");
		assertEquals("A loaded true banner", events());
		assertEquals(1, activity.getOverlayView().getChildCount());
		lua("A.hideBanner()");
		assertEquals(0, activity.getOverlayView().getChildCount());
		lua("A.cacheInterstitial()");
		assertEquals("A loaded true interstitial", events());
		lua("A.interstitialEnabled(true)\nA.showInterstitial()");
		assertEquals("A willBlock; A close", events());
	}

	@Test
	public void adxShowsNoInterstitialUntilEnabled() throws Exception {
		start(ADX + "A.cacheInterstitial()");
		assertEquals("A loaded true interstitial", events());
		lua("A.showInterstitial()");
		assertEquals("A close", events());
		lua("A.interstitialEnabled(true)\nA.showInterstitial()");
		assertEquals("A willBlock; A close", events());
	}

	@Test
	public void adxModulesKeepTheirCallbacksApart() throws Exception {
		start(ADX + "B.init('otherBanner', 'otherInterstitial')\nB.showBanner(0, 0, 'largeBanner')\nA.showInterstitial()");
		// A was never cached, so its show reports a close at once; B's loaded callback names
		// "banner" even for the large size because the listener always passes TYPE_BANNER.
		assertEquals("A close; B loaded true banner", events());
	}
}
