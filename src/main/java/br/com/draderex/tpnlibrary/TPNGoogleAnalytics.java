/*
 * Exposes Google Analytics to Lua as a library of functions. The constructor gets the
 * GoogleAnalytics instance for the Corona activity. Lua must call newTracker first, because every
 * function that sends a hit or configures the tracker does nothing while the shared tracker field
 * is null. Dry run, opt-out and dispatch period act on the GoogleAnalytics instance directly and
 * work without a tracker. Hit functions read optional arguments by type, set only those that
 * match, and return nothing to Lua.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class TPNGoogleAnalytics implements TPNLuaModule {
	/**
	 * Global settings such as dry run, opt-out and dispatch period go through this instance, not
	 * the tracker.
	 */
	private GoogleAnalytics ga;
	/**
	 * Null until newTracker runs; each newTracker call replaces it, and every hit function checks
	 * it before sending.
	 */
	private Tracker tracker;
	
	public TPNGoogleAnalytics() {
		ga = GoogleAnalytics.getInstance(CoronaEnvironment.getCoronaActivity());
	}
	
	@Override
	public String getModuleName() {
		return "TPNGoogleAnalytics";
	}

	@Override
	public void registerModule(String libName, LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new newTrackerFunction(),
			new setScreenNameFunction(),
			new sendViewHitFunction(),
			new dispatchLocalHitsFunction(),
			new isDryRunEnabledFunction(),
			new setDryRunFunction(),
			new setLocalDispatchPeriodFunction(),
			new setAppOptOutFunction(),
			new setSampleRateFunction(),
			new sendSocialHitFunction(),
			new sendTimingHitFunction(),
			new sendEventHitFunction(),
			new sendPurchaseHitFunction(),
			new sendErrorHitFunction()
		};
		
		// register leaves the library table on the Lua stack, so the pop keeps the stack balanced
		// for the caller.
		L.register(libName, luaFunctions);
		L.pop(1);
	}
	
	private class sendPurchaseHitFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "sendPurchaseHit";
		}

		@Override
		public int invoke(LuaState L) {
			// Missing or mistyped arguments keep these defaults: without a string product id or
			// currency nothing is sent, and a non-number price gives revenue 0.
			String prodId = null;
			String currencyCode = null;
			double price = 0;
			
			if(L.isString(1)) {
				prodId = L.checkString(1);
			}
			
			if(L.isNumber(2)) {
				price = L.checkNumber(2);
			}
			
			if(L.isString(3)) {
				currencyCode = L.checkString(3);
			}
			
			// Example: sendPurchaseHit("coins_100", 0.99, "USD") sends transaction coins_100 with
			// revenue 0.99, then one item coins_100 priced 0.99 with quantity 1.
			if(tracker != null && prodId != null && currencyCode != null) {
				// The product id serves as transaction id, SKU and item name (which an item hit
				// requires), so the transaction hit and its single item hit share one id.
				tracker.send(new HitBuilders.TransactionBuilder()
		        .setAffiliation("Google IAP")
		        .setTransactionId(prodId)
		        .setRevenue(price)
		        .setCurrencyCode(currencyCode)
		        .build());
				
				tracker.send(new HitBuilders.ItemBuilder()
		        .setTransactionId(prodId)
		        .setCurrencyCode(currencyCode)
		        .setName(prodId)
		        .setSku(prodId)
		        .setPrice(price)
		        .setQuantity(1)
		        .build());
			}
			
			return 0;
		}
	}
	
	private class sendEventHitFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "sendEventHit";
		}

		@Override
		public int invoke(LuaState L) {
			HitBuilders.EventBuilder eventHitBuilder = new HitBuilders.EventBuilder();
			
			if(L.isString(1)) {
				String category = L.checkString(1);
				eventHitBuilder.setCategory(category);
			}
			
			if(L.isString(2)) {
				String action = L.checkString(2);
				eventHitBuilder.setAction(action);
			}
			
			if(L.isString(3)) {
				String label = L.checkString(3);
				eventHitBuilder.setLabel(label);
			}
			
			if(L.isNumber(4)) {
				// The cast truncates toward zero, so 3.7 sends 3 and -1.5 sends -1.
				long value = (long)L.checkNumber(4);
				eventHitBuilder.setValue(value);
			}
			
			// The builder is filled even without a tracker; fields whose argument was absent or
			// mistyped stay unset in the hit.
			if(tracker != null) {
				tracker.send(eventHitBuilder.build());
			}
			
			return 0;
		}
	}
	
	private class sendErrorHitFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "sendErrorHit";
		}

		@Override
		public int invoke(LuaState L) {
			HitBuilders.ExceptionBuilder errorHitBuilder = new HitBuilders.ExceptionBuilder();
			
			if(L.isString(1)) {
				String description = L.checkString(1);
				errorHitBuilder.setDescription(description);
			}
			
			// Every error hit is marked fatal; Lua has no argument to change this.
			errorHitBuilder.setFatal(true);
			
			if(tracker != null) {
				tracker.send(errorHitBuilder.build());
			}
			
			return 0;
		}
	}
	
	private class sendTimingHitFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "sendTimingHit";
		}

		@Override
		public int invoke(LuaState L) {
			// Argument order is category, value, variable name, label; the value is truncated to a
			// whole number like the event value.
			HitBuilders.TimingBuilder timingHitBuilder = new HitBuilders.TimingBuilder();
			
			if(L.isString(1)) {
				String category = L.checkString(1);
				timingHitBuilder.setCategory(category);
			}
			
			if(L.isNumber(2)) {
				long value = (long)L.checkNumber(2);
				timingHitBuilder.setValue(value);
			}
			
			if(L.isString(3)) {
				String name = L.checkString(3);
				timingHitBuilder.setVariable(name);
			}
			
			if(L.isString(4)) {
				String label = L.checkString(4);
				timingHitBuilder.setLabel(label);
			}
			
			if(tracker != null) {
				tracker.send(timingHitBuilder.build());
			}
			
			return 0;
		}
	}
	
	private class sendSocialHitFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "sendSocialHit";
		}

		@Override
		public int invoke(LuaState L) {
			HitBuilders.SocialBuilder socialHitBuilder = new HitBuilders.SocialBuilder();
			
			if(L.isString(1)) {
				String network = L.checkString(1);
				socialHitBuilder.setNetwork(network);
			}
			
			if(L.isString(2)) {
				String action = L.checkString(2);
				socialHitBuilder.setAction(action);
			}
			
			if(L.isString(3)) {
				String target = L.checkString(3);
				socialHitBuilder.setTarget(target);
			}
			
			if(tracker != null) {
				tracker.send(socialHitBuilder.build());
			}
			
			return 0;
		}
	}
	
	private class setSampleRateFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "setSampleRate";
		}

		@Override
		public int invoke(LuaState L) {
			// checkNumber raises a Lua error for a non-number before the tracker is checked, so a
			// bad argument fails even when no tracker exists.
			double rate = L.checkNumber(1);
			
			if(tracker != null) {
				tracker.setSampleRate(rate);
			}
			
			return 0;
		}
	}
	
	private class setAppOptOutFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "setAppOptOut";
		}

		@Override
		public int invoke(LuaState L) {
			boolean optOut = L.checkBoolean(1);
			ga.setAppOptOut(optOut);
			return 0;
		}
	}
	
	private class setLocalDispatchPeriodFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "setLocalDispatchPeriod";
		}

		@Override
		public int invoke(LuaState L) {
			// newTracker later resets this to 10, so a period set before creating the tracker does
			// not survive that call.
			int period = L.checkInteger(1);
			ga.setLocalDispatchPeriod(period);
			return 0;
		}
	}
	
	private class setDryRunFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "setDryRun";
		}

		@Override
		public int invoke(LuaState L) {
			boolean enabled = L.checkBoolean(1);
			ga.setDryRun(enabled);
			return 0;
		}
	}
	
	private class isDryRunEnabledFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "isDryRunEnabled";
		}

		@Override
		public int invoke(LuaState L) {
			// Returns exactly one boolean to Lua.
			L.pushBoolean(ga.isDryRunEnabled());
			return 1;
		}
	}
	
	private class dispatchLocalHitsFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "dispatchLocalHits";
		}

		@Override
		public int invoke(LuaState L) {
			ga.dispatchLocalHits();
			return 0;
		}
	}
	
	private class sendViewHitFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "sendViewHit";
		}

		@Override
		public int invoke(LuaState L) {
			if(tracker != null) {
				// The view hit carries no screen name of its own; it relies on the name stored in
				// the tracker by setScreenName.
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
			
			return 0;
		}
	}
	
	private class setScreenNameFunction implements NamedJavaFunction 
	{		
		@Override
		public String getName() {
			return "setScreenName";
		}

		@Override
		public int invoke(LuaState L) {
			String screenName = L.checkString(1);
			
			if(tracker != null) {
				tracker.setScreenName(screenName);
			}
			
			return 0;
		}
	}
	
	private class newTrackerFunction implements NamedJavaFunction 
	{
		@Override
		public String getName() {
			return "newTracker";
		}

		@Override
		public int invoke(LuaState L) {
			String propertyId = L.checkString(1);
			
			// Every tracker creation resets the dispatch period to 10 seconds, overriding any
			// earlier setLocalDispatchPeriod.
			ga.setLocalDispatchPeriod(10);
			
			tracker = ga.newTracker(propertyId);
			tracker.enableAdvertisingIdCollection(true);
			
			// The reporter wraps whatever default handler is current, including one installed by
			// an earlier newTracker call, so repeated calls chain reporters.
			Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
		    tracker, 												// Currently used Tracker.
		    Thread.getDefaultUncaughtExceptionHandler(), // Current default uncaught exception handler.
		    CoronaEnvironment.getCoronaActivity());      // Context of the application.

			// Make myHandler the new default uncaught exception handler.
			Thread.setDefaultUncaughtExceptionHandler(myHandler); 
			
			return 0;
		}

	}
}
