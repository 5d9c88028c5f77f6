// Replacement of JNLua's JavaFunction, handing on to LuaJ (see LuaState).
package com.naef.jnlua;

public interface JavaFunction {
	/** Called with the arguments at stack positions 1..n; returns how many values on top are results. */
	int invoke(LuaState luaState);
}
