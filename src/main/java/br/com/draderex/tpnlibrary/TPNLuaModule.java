/*
 * Because registerModule takes the name separately, an implementation can be registered under any
 * table name the caller chooses.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

/**
 * A Lua module that the application registers in the Corona runtime under getModuleName().
 */
public interface TPNLuaModule
{
	String getModuleName();

	void registerModule(String moduleName, LuaState L);
}
