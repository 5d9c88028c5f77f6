/*
 * Banner operations that BannerWrapper's Lua functions forward, with showBanner reading its own
 * arguments.
 */
package br.com.draderex.tpnlibrary;

import com.naef.jnlua.LuaState;

public interface TPNBannerNetwork
{
	void showBanner(LuaState L);

	void hideBanner();

	void setAutorefresh(boolean enabled);
}
