/*
 * Runs Lua scripts through LuaScriptCase's start() and lua() against the TPN plug-ins and checks
 * three outputs: messages logged under the AppsFlyer and GoogleAnalytics tags, which log() reads
 * back from Robolectric's ShadowLog; values passed to note(), as events() returns them; and the
 * views and intents left on the CoronaActivity that start() returns. Scripts given to lua() after
 * start() run on the same Lua state, so a global such as GA set by the first script is still
 * there.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ansca.corona.CoronaActivity;
import com.google.android.gms.plus.PlusOneButton;

import br.com.draderex.love.LuaScriptCase;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Analytics, tracking, the +1 button and the Leadbolt plug-in driven from Lua. */
public class TrackingTest extends LuaScriptCase {
	/**
	 * Joins every message logged under the tag, oldest first, one per line; an empty log gives "",
	 * which the opt-out and timing tests compare against.
	 */
	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
	}

	@Test
	public void appTrackerStartsASessionAndSendsPurchases() throws Exception {
		start("TPNAppTracker.init('devKey1')\nTPNAppTracker.logPurchase('sku1', 0.99, 'USD')");
		assertTrue(log("AppsFlyer").contains("session sent: app=br.com.draderex.platypusevolution devKey=devKey1"));
		// endsWith requires the purchase to be the last line logged, after the session line that
		// the contains check above finds.
		assertTrue(log("AppsFlyer").endsWith("event sent: app=br.com.draderex.platypusevolution devKey=devKey1"
				+ " name=sku1 value=0.99 currency=USD"));
	}

	@Test
	public void appTrackerSendsNoPurchaseWithAFieldMissing() throws Exception {
		// Each of these three purchases lacks or mistypes one field (no currency, a nil sku, a
		// string value), and the expected log holds only the session line, so each is dropped
		// without logging an event.
		start("TPNAppTracker.init('devKey1')\nTPNAppTracker.logPurchase('sku1', 0.99)\n"
				+ "TPNAppTracker.logPurchase(nil, 0.99, 'USD')\nTPNAppTracker.logPurchase('sku1', 'free', 'USD')");
		assertEquals("session sent: app=br.com.draderex.platypusevolution devKey=devKey1", log("AppsFlyer"));
	}

	@Test
	public void googleAnalyticsSendsEachKindOfHit() throws Exception {
		start("GA = TPNGoogleAnalytics\nGA.newTracker('UA-1')\nGA.setScreenName('Menu')\nGA.sendViewHit()\n"
				+ "GA.sendEventHit('c', 'a', 'l', 2.9)\nGA.sendTimingHit('load', 1500.7, 'level', 'first')\n"
				+ "GA.sendSocialHit('net', 'like', 'page')\nGA.sendErrorHit('boom')\nGA.sendPurchaseHit('sku', 1.99, 'USD')\n"
				+ "GA.dispatchLocalHits()");
		String prefix = "hit sent: {";
		String common = ", screenName=Menu, trackingId=UA-1";
		// Keys print in alphabetical order, so common fits only lines whose other keys all sort
		// before screenName; the view line starts with it, and the social and item lines have keys
		// between screenName and trackingId, so they spell it out. Numbers lose their fraction
		// without rounding: event value 2.9 becomes 2 and timing 1500.7 becomes 1500. One purchase
		// gives two hits: a transaction with affiliation Google IAP and an item with quantity 1,
		// both using the sku as transactionId.
		assertEquals(prefix + "screenName=Menu, trackingId=UA-1, type=screenview}\n"
				+ prefix + "action=a, category=c, label=l" + common + ", type=event, value=2}\n"
				+ prefix + "category=load, label=first" + common + ", type=timing, value=1500, variable=level}\n"
				+ prefix + "action=like, network=net, screenName=Menu, target=page, trackingId=UA-1, type=social}\n"
				+ prefix + "description=boom, fatal=true" + common + ", type=exception}\n"
				+ prefix + "affiliation=Google IAP, currency=USD, revenue=1.99" + common + ", transactionId=sku, type=transaction}\n"
				+ prefix + "currency=USD, name=sku, price=1.99, quantity=1, screenName=Menu, sku=sku, trackingId=UA-1, transactionId=sku, type=item}",
				log("GoogleAnalytics"));
		// Dry-run reads back as true, and pcall catches setSampleRate's type check on a string, so
		// one note carries false and the Lua argument error.
		lua("GA.setDryRun(true)\nnote(GA.isDryRunEnabled())\nnote(pcall(GA.setSampleRate, 'x'))");
		assertEquals("true; false bad argument #1 (number expected, got string)", events());
	}

	@Test
	public void googleAnalyticsSendsNothingWithoutATrackerOrWhenOptedOut() throws Exception {
		// Three ways to send nothing: the view and error hits come before any tracker exists, the
		// first event is sent while opted out, and the second is sent after opting back in but
		// with a sample rate of 0.
		start("GA = TPNGoogleAnalytics\nGA.setScreenName('Menu')\nGA.sendViewHit()\nGA.sendErrorHit('boom')\n"
				+ "GA.newTracker('UA-1')\nGA.setAppOptOut(true)\nGA.sendEventHit('c', 'a')\n"
				+ "GA.setAppOptOut(false)\nGA.setSampleRate(0)\nGA.sendEventHit('c', 'a')\nGA.dispatchLocalHits()");
		assertEquals("", log("GoogleAnalytics"));
	}

	@Test
	public void googleAnalyticsDispatchesAfterTheLocalPeriod() throws Exception {
		start("GA = TPNGoogleAnalytics\nGA.newTracker('UA-1')\nGA.setLocalDispatchPeriod(5)\nGA.sendEventHit('c', 'a')");
		// With a 5 second local period, the queued event stays unsent through 4 seconds of
		// main-looper time and is logged once the fifth second passes; an event with only category
		// and action logs no label or value keys.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals("", log("GoogleAnalytics"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("hit sent: {action=a, category=c, trackingId=UA-1, type=event}", log("GoogleAnalytics"));
	}

	@Test
	public void plusOneButtonStaysSingleAndOpensTheStorePage() throws Exception {
		// The second createPlusOneButton call, with the same arguments, must not add a second
		// view, hence the child count of 1 below.
		CoronaActivity activity = start("TPNGooglePlus.init('some.bundle')\n"
				+ "TPNGooglePlus.createPlusOneButton(10, 20, 1, 2)\nTPNGooglePlus.createPlusOneButton(10, 20, 1, 2)");
		FrameLayout overlay = activity.getOverlayView();
		assertEquals(1, overlay.getChildCount());
		// The overlay holds one container whose first child is the button.
		PlusOneButton button = (PlusOneButton) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
		// The first two Lua arguments become the left and top margins, and the button's text is
		// +1.
		assertEquals("10 20 +1", params.leftMargin + " " + params.topMargin + " " + button.getText());
		button.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// The click opens the Play Store details page for the bundle id given to init.
		assertEquals("https://play.google.com/store/apps/details?id=some.bundle", opened.getDataString());
		lua("TPNGooglePlus.removePlusOneButton()");
		assertEquals(0, overlay.getChildCount());
	}

	@Test
	public void leadboltEventsReachTheListener() throws Exception {
		// require 'plugin.leadbolt' is resolved by CoronaActivity's plug-in searcher, which loads
		// the class plugin.leadbolt.LuaLoader.
		start("leadbolt = require 'plugin.leadbolt'\n"
				+ "leadbolt.init('apiKey', function(e) note(e.name, e.type, e.phase) end)\n"
				+ "leadbolt.loadModuleToCache('inapp')\nleadbolt.loadModule('inapp')");
		// Every event carries the name leadboltPlugin and the type appFireWorks; caching gives
		// onModuleCached, and loadModule gives onModuleLoaded followed by onModuleClosed.
		assertEquals("leadboltPlugin appFireWorks onModuleCached; leadboltPlugin appFireWorks onModuleLoaded;"
				+ " leadboltPlugin appFireWorks onModuleClosed", events());
		// Re-initializing with an empty key and a new listener makes the next load report only
		// onModuleFailed; the earlier notes no longer show, so events() returns only the notes
		// made since its last call.
		lua("leadbolt.init('', function(e) note(e.phase) end)\nleadbolt.loadModule('inapp')");
		assertEquals("onModuleFailed", events());
	}
}
