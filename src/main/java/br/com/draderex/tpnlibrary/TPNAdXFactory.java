/*
 * Lua factory whose only function, "new", creates a TPNAdX, registers it as a Lua module named by
 * the prefix plus a counter, and returns that name.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class TPNAdXFactory implements TPNLuaModule
{
	private final String prefix = "TPNAdX-";
	private int currentId = 0;
	
	@Override
	public String getModuleName() {
		return "TPNAdXFactory";
	}

	@Override
	public void registerModule(String moduleName, LuaState L)
	{
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]
		{
			new newFunction()
		};

		L.register(moduleName, luaFunctions);
		L.pop(1);

	}

	private class newFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "new";
		}

		@Override
		public int invoke(LuaState L)
		{			
			// The counter lives in this factory instance, so successive calls yield "TPNAdX-0",
			// "TPNAdX-1" and so on.
			String className = prefix+ currentId;
			currentId++;
			
			TPNAdX module = new TPNAdX(className);
			module.registerModule(className, L);
			
			L.pushString(className);

			// Returns 1 because exactly one value, the new module's name, was pushed for Lua.
			return 1;
		}
	}
	
}
