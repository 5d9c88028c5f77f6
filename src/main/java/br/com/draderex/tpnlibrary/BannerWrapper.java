/*
 * Exposes one banner network to Lua. registerModule puts three forwarding functions and the loaded
 * callback's registration function into the module's table. The network later calls
 * notifyBannerLoaded to reach whatever Lua function a script registered.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua functions and callback of a banner network, registered under the network's module.
 */
public class BannerWrapper extends WrapperBase {
	private final TPNBannerNetwork network;

	/**
	 * Also listed as a Lua function, so a script can call M.registerBannerLoadedCallback(fn) to
	 * choose the function notifyBannerLoaded fires.
	 */
	private final CallbackFunction loadedCallback = new CallbackFunction("registerBannerLoadedCallback");

	public BannerWrapper(TPNBannerNetwork network) {
		this.network = network;
	}

	@Override
	void registerModule(String moduleName, LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new showBannerFunction(), new hideBannerFunction(), new setAutorefreshFunction(), loadedCallback
		};

		L.register(moduleName, luaFunctions);
		// register leaves the module table on the stack; popping it hands the stack back as the
		// caller left it.
		L.pop(1);
	}

	public void notifyBannerLoaded(boolean success) {
		// The registered Lua function receives success; AdNetworksTest records it as "banner
		// true".
		dispatchCallback(loadedCallback, success);
	}

	private class showBannerFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showBanner";
		}

		@Override
		public int invoke(LuaState L) {
			network.showBanner(L);
			return 0;
		}
	}

	private class hideBannerFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "hideBanner";
		}

		@Override
		public int invoke(LuaState L) {
			network.hideBanner();
			return 0;
		}
	}

	private class setAutorefreshFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "setAutorefresh";
		}

		@Override
		public int invoke(LuaState L) {
			// checkBoolean raises a Lua error, which pcall can catch, when argument 1 is not a
			// boolean.
			network.setAutorefresh(L.checkBoolean(1));
			return 0;
		}
	}
}
