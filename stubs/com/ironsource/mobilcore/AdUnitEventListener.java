// Stand-in for the MobileCore ad SDK (an ad service, not rebuilt here): called members only; ads
// are served at once on the main thread and nothing leaves the machine.
package com.ironsource.mobilcore;

public abstract class AdUnitEventListener {
	public enum EVENT_TYPE {
		AD_UNIT_READY, AD_UNIT_LOAD_ERROR
	}

	/** trigger is null for load events, which belong to no trigger. */
	public abstract void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE type, MobileCore.AD_UNIT_TRIGGER trigger);
}
