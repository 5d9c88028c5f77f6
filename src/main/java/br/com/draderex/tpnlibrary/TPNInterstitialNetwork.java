/*
 * Interstitial operations that InterstitialWrapper's Lua functions call, each given the calling
 * Lua state.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNInterstitialNetwork
{
	void cacheInterstitial(LuaState L);

	boolean hasInterstitialReady(LuaState L);

	void showInterstitial(LuaState L);
}
