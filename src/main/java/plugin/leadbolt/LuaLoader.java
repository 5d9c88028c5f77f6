/*
 * Serves as Lua's loader for the plugin. Invoking it registers three functions in a table named by
 * its first argument and returns that table. init keeps the Lua state and a registry reference to
 * the listener in LeadboltCoronaClass's static fields, then sets AppTracker's module listener to
 * that class's handler and starts the session. The two load functions pass a placement string and
 * the current Corona activity to AppTracker.
 */
package plugin.leadbolt;

import com.ansca.corona.CoronaEnvironment;
import com.apptracker.android.track.AppTracker;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua entry point for the plugin: init(apiKey, listener), loadModule(placement) and
 * loadModuleToCache(placement). SDK events reach the listener through LeadboltCoronaClass.
 */
public class LuaLoader implements JavaFunction {
	@Override
	public int invoke(LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new initFunction(), new loadModuleFunction(), new loadModuleToCacheFunction()
		};
		String libName = L.toString( 1 );
		// Arg 1 is the library name; register leaves the new library table on the stack.
		L.register(libName, luaFunctions);
		// Returns the library table as this function's one result.
		return 1;
	}

	private class initFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			String apiKey = L.checkString(1);
			// checkType raises a Lua error unless argument 2 is a function, so a bad listener
			// fails before any state is stored.
			L.checkType(2, LuaType.FUNCTION);

			// The state and the listener are kept for the events, which run on this runtime.
			LeadboltCoronaClass.lState = L;
			L.pushValue(2);
			// ref pops the copy pushed above and returns a registry key that keeps the function
			// reachable after init returns; argument 2 itself stays where it was.
			LeadboltCoronaClass.listenerRef = L.ref(LuaState.REGISTRYINDEX);

			AppTracker.setModuleListener(LeadboltCoronaClass.leadboltEventHandler);
			// The module listener is set before startSession, so it is in place for anything the
			// session reports.
			AppTracker.startSession(CoronaEnvironment.getApplicationContext(), apiKey);
			return 0;
		}
	}

	private class loadModuleFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "loadModule";
		}

		@Override
		public int invoke(LuaState L) {
			AppTracker.loadModule(CoronaEnvironment.getCoronaActivity(), L.checkString(1));
			return 0;
		}
	}

	private class loadModuleToCacheFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "loadModuleToCache";
		}

		@Override
		public int invoke(LuaState L) {
			AppTracker.loadModuleToCache(CoronaEnvironment.getCoronaActivity(), L.checkString(1));
			return 0;
		}
	}
}
