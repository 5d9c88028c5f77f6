/*
 * More-games operations that MoreGamesWrapper's two Lua functions forward, passing along the
 * caller's Lua state.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNMoreGamesNetwork
{
	void enableMoreGamesCache(LuaState L);

	void showMoreGames(LuaState L);
}
