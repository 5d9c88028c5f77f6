// Replacement of JNLua's LuaType, handing on to LuaJ (see LuaState): only the types the project checks.
package com.naef.jnlua;

import org.luaj.vm2.LuaValue;

public enum LuaType {
	FUNCTION(LuaValue.TFUNCTION);

	final int luajType;

	LuaType(int luajType) {
		this.luajType = luajType;
	}
}
