// Stand-in for the Leadbolt AppTracker SDK (an ad service, not rebuilt here): called members only.
package com.apptracker.android.listener;

public interface AppModuleListener {
	void onModuleLoaded(String placement);

	void onModuleFailed(String placement, String error, boolean isCache);

	void onModuleClosed(String placement);

	void onModuleClicked(String placement);

	void onModuleCached(String placement);

	void onMediaFinished(boolean viewCompleted);
}
