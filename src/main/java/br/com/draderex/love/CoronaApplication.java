/*
 * Hooks into the Corona runtime life cycle from Application.onCreate. Each time a runtime loads,
 * it creates one object for each of twelve library modules. Each object then registers its Lua
 * functions in that runtime's Lua state under the module name it reports itself. The other
 * life-cycle events are ignored.
 */
package br.com.draderex.love;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;

import br.com.draderex.tpnlibrary.TPNAdXFactory;
import br.com.draderex.tpnlibrary.TPNAdcolony;
import br.com.draderex.tpnlibrary.TPNAppLovin;
import br.com.draderex.tpnlibrary.TPNAppsFlyer;
import br.com.draderex.tpnlibrary.TPNChartboost;
import br.com.draderex.tpnlibrary.TPNFunctions;
import br.com.draderex.tpnlibrary.TPNGoogleAnalytics;
import br.com.draderex.tpnlibrary.TPNGooglePlus;
import br.com.draderex.tpnlibrary.TPNLuaModule;
import br.com.draderex.tpnlibrary.TPNMobileCore;
import br.com.draderex.tpnlibrary.TPNNativeInfo;
import br.com.draderex.tpnlibrary.TPNVungle;
import plugin.supersonic.TPNSupersonic;

/**
 * Registers the library's Lua modules each time a Corona runtime is loaded.
 */
public class CoronaApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		// Application.onCreate runs before any activity, so this listener is in place before the
		// first runtime loads.
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
			@Override
			public void onLoaded(CoronaRuntime runtime) {
				// Module objects are made anew on every load, so one runtime's modules never carry
				// state into another.
				TPNLuaModule[] modules = new TPNLuaModule[] {
					new TPNAdcolony(), new TPNAppLovin(), new TPNAppsFlyer(), new TPNChartboost(),
					new TPNFunctions(), new TPNGoogleAnalytics(), new TPNGooglePlus(), new TPNMobileCore(),
					new TPNNativeInfo(), new TPNVungle(), new TPNAdXFactory(), new TPNSupersonic()
				};

				for (TPNLuaModule module : modules) {
					// The Lua global name comes from each module's own getModuleName, not from
					// this list.
					module.registerModule(module.getModuleName(), runtime.getLuaState());
				}
			}

			@Override
			public void onStarted(CoronaRuntime runtime) {
			}

			@Override
			public void onSuspended(CoronaRuntime runtime) {
			}

			@Override
			public void onResumed(CoronaRuntime runtime) {
			}

			@Override
			public void onExiting(CoronaRuntime runtime) {
			}
		});
	}
}
