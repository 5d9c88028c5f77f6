// Replacement of JNLua's NamedJavaFunction, handing on to LuaJ (see LuaState).
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
	String getName();
}
