/*
 * Exposes a more-games network to Lua. enableMoreGamesCache and showMoreGames forward to the
 * network with the calling Lua state. The closed and failed callbacks, registered from Lua, are
 * fired by the network through the two notify methods, and neither passes any arguments.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua functions and callbacks of a "more games" network, registered under the network's module.
 */
public class MoreGamesWrapper extends WrapperBase {
	private final TPNMoreGamesNetwork network;

	private final CallbackFunction closedCallback = new CallbackFunction("registerMoreGamesClosedCallback");
	private final CallbackFunction failedCallback = new CallbackFunction("registerMoreGamesFailedCallback");

	public MoreGamesWrapper(TPNMoreGamesNetwork network) {
		this.network = network;
	}

	@Override
	void registerModule(String moduleName, LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new enableMoreGamesCacheFunction(), new showMoreGamesFunction(), closedCallback, failedCallback
		};

		L.register(moduleName, luaFunctions);
		// Pops the module table that register left on the stack.
		L.pop(1);
	}

	public void notifyMoreGamesClosed() {
		dispatchCallback(closedCallback);
	}

	public void notifyMoreGamesFailed() {
		// In the TPNChartboost test, a second showMoreGames after one that closed ends here,
		// recorded as "moreGamesFailed".
		dispatchCallback(failedCallback);
	}

	private class enableMoreGamesCacheFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "enableMoreGamesCache";
		}

		@Override
		public int invoke(LuaState L) {
			network.enableMoreGamesCache(L);
			return 0;
		}
	}

	private class showMoreGamesFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "showMoreGames";
		}

		@Override
		public int invoke(LuaState L) {
			network.showMoreGames(L);
			return 0;
		}
	}
}
