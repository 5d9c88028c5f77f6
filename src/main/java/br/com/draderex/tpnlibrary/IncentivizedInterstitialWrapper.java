/*
 * Exposes a rewarded interstitial network to Lua. Three functions forward cache, readiness and
 * show requests to the network along with the calling Lua state. Four registration functions let a
 * script store the callbacks that the network fires later through the notify methods. Each notify
 * method fires only its own callback, so loaded, closed, availability and invalidation results
 * reach separate Lua functions.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua functions and callbacks of a rewarded (incentivized) interstitial network, registered under
 * the network's module.
 */
public class IncentivizedInterstitialWrapper extends WrapperBase {
	private final TPNIncentivizedInterstitialNetwork network;

	/**
	 * Each callback object is both a function in the module table, so a script can call
	 * registerIncentivizedInterstitialLoadedCallback(fn), and the target that its notify method
	 * fires.
	 */
	private final CallbackFunction loadedCallback = new CallbackFunction("registerIncentivizedInterstitialLoadedCallback");
	private final CallbackFunction closedCallback = new CallbackFunction("registerIncentivizedInterstitialClosedCallback");
	private final CallbackFunction availabilityCallback = new CallbackFunction("registerIncentivizedInterstitialAvailabilityCallback");
	private final CallbackFunction invalidatedCallback = new CallbackFunction("registerIncentivizedInterstitialInvalidatedCallback");

	public IncentivizedInterstitialWrapper(TPNIncentivizedInterstitialNetwork network) {
		this.network = network;
	}

	@Override
	void registerModule(String moduleName, LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new cacheIncentivizedInterstitialFunction(), new hasIncentivizedInterstitialReadyFunction(),
			new showIncentivizedInterstitialFunction(),
			loadedCallback, closedCallback, availabilityCallback, invalidatedCallback
		};

		L.register(moduleName, luaFunctions);
		// Pops the module table that register leaves on the stack.
		L.pop(1);
	}

	public void notifyLoaded(boolean success) {
		dispatchCallback(loadedCallback, success);
	}

	/** Calls fn(rewarded). */
	public void notifyClosed(boolean rewarded) {
		// Tests record "rvClosed true" after a completed show and "rvClosed false" when a show
		// finds nothing loaded or runs before init.
		dispatchCallback(closedCallback, rewarded);
	}

	public void notifyAvailabilityChanged(boolean available) {
		dispatchCallback(availabilityCallback, available);
	}

	public void notifyInvalidated() {
		// Fires the invalidated callback with no arguments.
		dispatchCallback(invalidatedCallback);
	}

	private class cacheIncentivizedInterstitialFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "cacheIncentivizedInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			network.cacheIncentivizedInterstitial(L);
			return 0;
		}
	}

	private class hasIncentivizedInterstitialReadyFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "hasIncentivizedInterstitialReady";
		}

		@Override
		public int invoke(LuaState L) {
			// The network's answer is pushed and 1 returned, so the Lua call yields exactly one
			// boolean; the other functions return 0 and yield nothing.
			L.pushBoolean(network.hasIncentivizedInterstitialReady(L));
			return 1;
		}
	}

	private class showIncentivizedInterstitialFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showIncentivizedInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			network.showIncentivizedInterstitial(L);
			return 0;
		}
	}
}
