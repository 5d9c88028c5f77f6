// Stand-in for the MobileCore ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
// Loads before init fail with AD_UNIT_LOAD_ERROR; no trigger is disabled here, as no dashboard is.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.EnumSet;

public final class MobileCore {
	public enum AD_UNITS {
		INTERSTITIAL
	}

	public enum AD_UNIT_TRIGGER {
		MAIN_MENU
	}

	public enum LOG_TYPE {
		PRODUCTION
	}

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	private static boolean initialized;
	private static AdUnitEventListener listener;
	private static final EnumSet<AD_UNITS> ready = EnumSet.noneOf(AD_UNITS.class);

	private MobileCore() {
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
		Log.i("MobileCore", "init " + devHash);
		initialized = true;
	}

	public static void registerAdUnitEventListener(AdUnitEventListener adUnitEventListener) {
		listener = adUnitEventListener;
	}

	public static boolean isTriggerDisabled(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
		return false;
	}

	public static void loadAdUnit(AD_UNITS adUnit) {
		HANDLER.post(() -> {
			if (initialized) {
				ready.add(adUnit);
			}
			if (listener != null) {
				listener.onAdUnitEvent(adUnit, initialized ? AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY
						: AdUnitEventListener.EVENT_TYPE.AD_UNIT_LOAD_ERROR, null);
			}
		});
	}

	public static boolean isReady(AD_UNITS adUnit) {
		return ready.contains(adUnit);
	}

	/** Shows the ready interstitial, which the user then closes. */
	public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger, CallbackResponse callback) {
		boolean shown = ready.remove(AD_UNITS.INTERSTITIAL);
		HANDLER.post(() -> callback.onConfirmation(trigger,
				shown ? CallbackResponse.TYPE.INTERSTITIAL_CLOSED : CallbackResponse.TYPE.INTERSTITIAL_NOT_SHOWN));
	}
}
