// Stand-in for the Corona engine's CoronaRuntimeTaskDispatcher: runs tasks on the main thread with the
// runtime that owns the given Lua state.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final CoronaRuntime runtime;

	public CoronaRuntimeTaskDispatcher(LuaState luaState) {
		CoronaRuntime current = CoronaEnvironment.runtime;
		runtime = current != null && luaState != null && current.getLuaState() == luaState ? current : null;
	}

	/** Queues the task; false when its runtime is gone. */
	public boolean send(final CoronaRuntimeTask task) {
		if (runtime == null) {
			return false;
		}
		// Runs on the main thread here; Corona itself runs tasks on its runtime thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				task.executeUsing(runtime);
			}
		});
		return true;
	}
}
