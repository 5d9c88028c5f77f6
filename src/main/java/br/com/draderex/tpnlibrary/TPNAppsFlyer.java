/*
 * Offers two Lua functions, init and logPurchase, under the library name given to registerModule,
 * and forwards them to the static AppsFlyer API. init sets the dev key and sends the install
 * tracking. logPurchase sends one purchase event only when all three of its arguments are present
 * and have the right types.
 */
package br.com.draderex.tpnlibrary;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.appsflyer.AppsFlyerLib;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Classe para integrar com o TPNAppsFlyer
 */
public class TPNAppsFlyer implements TPNLuaModule {

	private static final String LOGTAG = "TPNAppsflyer";

	/**
	 * Start a tracking session
	 * 
	 * @param devKey
	 *            The dev key
	 */
	private void startSession(final String devKey) {
		// The key is set before sendTracking, which uses the application context rather than the
		// activity.
		AppsFlyerLib.setAppsFlyerKey(devKey);
		AppsFlyerLib.sendTracking(CoronaEnvironment.getApplicationContext());
	}

	@Override
	public String getModuleName() {
		return "TPNAppTracker";
	}

	@Override
	public void registerModule(final String libName, final LuaState lua) {
		final NamedJavaFunction[] luaFunctions = { new InitFunction(),
				new LogPurchaseFunction(), };
		lua.register(libName, luaFunctions);
		// Removes the library table that register leaves on the Lua stack.
		lua.pop(1);
	}

	/**
	 * Init function
	 */
	private class InitFunction implements NamedJavaFunction {

		@Override
		public String getName() {
			return "init";
		}

		/**
		 * Init the app tracker
		 */
		@Override
		public int invoke(final LuaState lua) {
			// A missing or non-string key does nothing and raises no error; a Lua number also
			// passes isString and is turned into text.
			if (lua.isString(1)) {
				final String key = lua.checkString(1);

				startSession(key);
			}

			return 0;
		}
	}

	/**
	 * Class used to log a purchase (and revenue) via in-app-purchase
	 */
	private class LogPurchaseFunction implements NamedJavaFunction {
		/**
		 * Returns the name of the function
		 */
		@Override
		public String getName() {
			return "logPurchase";
		}

		/**
		 * Logs the purchase
		 */
		@Override
		public int invoke(final LuaState lua) {
			String id = null;
			String currencyCode = null;
			String price = null;

			if (lua.isString(1)) {
				id = lua.checkString(1);
			}

			if (lua.isNumber(2)) {
				// The Lua number arrives as a double, so 0.99 becomes "0.99" and 1 becomes "1.0".
				price = String.valueOf(lua.checkNumber(2));
			}

			if (lua.isString(3)) {
				currencyCode = lua.checkString(3);	
			}

			// If any argument is missing or has the wrong type, no event is sent and nothing
			// reports the failure.
			if (id != null && currencyCode != null && price!=null) {
				Log.i(LOGTAG, "Logging purchse hit");
				Log.i(LOGTAG, "id: " + id);
				Log.i(LOGTAG, "price: " + price);
				Log.i(LOGTAG, "Currency: " + currencyCode);

				// The currency is set globally just before the event, so it applies to this
				// purchase.
				AppsFlyerLib.setCurrencyCode(currencyCode);

				AppsFlyerLib.sendTrackingWithEvent(
						CoronaEnvironment.getApplicationContext(), id, price);
			}

			// No values are returned to Lua.
			return 0;
		}

	}
}
