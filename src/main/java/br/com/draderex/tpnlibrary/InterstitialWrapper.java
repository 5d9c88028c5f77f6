/*
 * Exposes an interstitial network to Lua in the same pattern. Cache, ready and show calls forward
 * to the network with the calling Lua state. Three registration functions hold the Lua callbacks,
 * and the network reports back through the notify methods. The loaded result can carry a location
 * string for networks that cache per location.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua functions and callbacks of an interstitial network, registered under the network's module.
 */
public class InterstitialWrapper extends WrapperBase {
	private final TPNInterstitialNetwork network;

	private final CallbackFunction loadedCallback = new CallbackFunction("registerInterstitialLoadedCallback");
	private final CallbackFunction closedCallback = new CallbackFunction("registerInterstitialClosedCallback");
	private final CallbackFunction invalidatedCallback = new CallbackFunction("registerInterstitialInvalidatedCallback");

	public InterstitialWrapper(TPNInterstitialNetwork network) {
		this.network = network;
	}

	@Override
	void registerModule(String moduleName, LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new cacheInterstitialFunction(), new hasInterstitialReadyFunction(), new showInterstitialFunction(),
			loadedCallback, closedCallback, invalidatedCallback
		};

		L.register(moduleName, luaFunctions);
		// Pops the module table that register left on the stack.
		L.pop(1);
	}

	public void notifyInterstitialLoaded(boolean success) {
		// A null location reaches Lua as nil, which tests record as "loaded true nil".
		notifyInterstitialLoaded(success, null);
	}

	/** Calls fn(success, location); location is nil when the network has none. */
	public void notifyInterstitialLoaded(boolean success, String location) {
		// With TPNChartboost caching 'Level', the test records "loaded true Level".
		dispatchCallback(loadedCallback, success, location);
	}

	public void notifyInterstitialClosed() {
		dispatchCallback(closedCallback);
	}

	public void notifyInterstitialInvalidated() {
		dispatchCallback(invalidatedCallback);
	}

	private class cacheInterstitialFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "cacheInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			network.cacheInterstitial(L);
			return 0;
		}
	}

	private class hasInterstitialReadyFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "hasInterstitialReady";
		}

		@Override
		public int invoke(LuaState L) {
			// Returning 1 makes the pushed boolean the Lua function's single result.
			L.pushBoolean(network.hasInterstitialReady(L));
			return 1;
		}
	}

	private class showInterstitialFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showInterstitial";
		}

		@Override
		public int invoke(LuaState L) {
			network.showInterstitial(L);
			return 0;
		}
	}
}
