package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public abstract class WrapperBase {
	protected void callFunction(CoronaRuntime runtime, int callback, Object ... args) {
		// A negative reference means no Lua function was registered, and the call is skipped.
		if (callback >= 0) {
			LuaState L = runtime.getLuaState();
			
			// Load the Lua function.
			L.rawGet(LuaState.REGISTRYINDEX, callback);
			
			// Push the arguments to Lua
			for(int i = 0; i < args.length; i++)
				L.pushJavaObject(args[i]);
			
			// Call the waiting function, keeping no results. An error raised in the Lua callback
			// propagates to the Java caller.
			L.call(args.length, 0);
		}
	}
	
	/**
	 * Calls the callback's Lua function with args on the Corona runtime. The reference is read when
	 * the task runs, so a callback registered after the event was queued still receives it.
	 */
	protected void dispatchCallback(final CallbackFunction callback, final Object ... args) {
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask() {
			public void executeUsing(CoronaRuntime runtime) {
				callFunction(runtime, callback.getReference(), args);
			}
		});
	}
	
	abstract void registerModule(String moduleName, LuaState L);
	
	protected class CallbackFunction implements NamedJavaFunction {
		private int reference;
		private String name;
		
		public CallbackFunction(String name) {
			this.name = name;
			this.reference = -1;
		}
		
		@Override
		public String getName() {
			return this.name;
		}
		
		@Override
		public int invoke(LuaState L) {
			// Remember the function at stack position 1 in the registry.
			L.setTop(1);
			L.checkType(1, LuaType.FUNCTION);
			
			// The old reference is released before re-registering, so repeated registration does
			// not keep stale registry entries.
			if (this.reference >= 0) {
				L.unref(LuaState.REGISTRYINDEX, this.reference);
			}
			
			this.reference = L.ref(LuaState.REGISTRYINDEX);
			
			return 0;
		}

		public int getReference() {
			return this.reference;
		}
	}
}
