// Stand-in for the Corona engine's CoronaEnvironment: the running activity and the runtime listeners.
package com.ansca.corona;

import android.content.Context;

import java.util.ArrayList;

public final class CoronaEnvironment {
	static CoronaActivity activity;
	static CoronaRuntime runtime;
	static final ArrayList<CoronaRuntimeListener> listeners = new ArrayList<CoronaRuntimeListener>();

	private CoronaEnvironment() {
	}

	public static CoronaActivity getCoronaActivity() {
		return activity;
	}

	public static Context getApplicationContext() {
		return activity == null ? null : activity.getApplicationContext();
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		listeners.add(listener);
	}

	public static void removeRuntimeListener(CoronaRuntimeListener listener) {
		listeners.remove(listener);
	}
}
