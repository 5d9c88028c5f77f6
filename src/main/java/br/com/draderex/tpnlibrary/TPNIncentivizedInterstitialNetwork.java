/*
 * Operations that IncentivizedInterstitialWrapper forwards; the ready check's result becomes the
 * Lua function's single return value.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNIncentivizedInterstitialNetwork
{
	void cacheIncentivizedInterstitial(LuaState L);

	boolean hasIncentivizedInterstitialReady(LuaState L);

	void showIncentivizedInterstitial(LuaState L);
}
