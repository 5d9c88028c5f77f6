// Stand-in for the Corona engine's CoronaLua event helpers.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {
	private CoronaLua() {
	}

	/** Pushes a new event table whose name field is eventName. */
	public static void newEvent(LuaState L, String eventName) {
		L.newTable();
		L.pushString(eventName);
		L.setField(-2, "name");
	}

	/** Calls the listener kept under listenerRef with the event on top of the stack, and pops the event. */
	public static void dispatchEvent(LuaState L, int listenerRef, int nresults) {
		L.rawGet(LuaState.REGISTRYINDEX, listenerRef);
		L.pushValue(-2);
		L.call(1, nresults);
		L.remove(-nresults - 1);
	}
}
