/*
 * Exposes banner and interstitial ad controls to Lua. registerModule publishes eleven named
 * functions under one module name. Each function either forwards to an abstract method a subclass
 * implements, or stores a flag or a Lua function reference in this object's fields. Subclasses
 * report ad events through the report and notify methods. Each of these queues a CoronaRuntimeTask
 * with TPNTaskDispatcher, and the task looks up the stored registry reference and calls that Lua
 * function. A callback fires only if its register function was called first, because references
 * not above zero are skipped.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public abstract class TPBannerInterstitialAdNetwork
{
	public static final String TYPE_INTERSTITIAL = "interstitial";
	public static final String TYPE_BANNER = "banner";
	public static final int BANNER_AD_HEIGHT = 50;
	public static final int BANNER_AD_WIDTH = 320;
	
	public static final String LARGE_TABLET_BANNER = "largeBanner";
	public static final int LARGE_TABLET_BANNER_WIDTH = 728;
	public static final int LARGE_TABLET_BANNER_HEIGHT = 90;
	
	public static final String SMALL_TABLET_BANNER = "smallBanner";
	public static final int SMALL_TABLET_BANNER_WIDTH = 480;
	public static final int SMALL_TABLET_BANNER_HEIGHT = 60;

	
	/**
	 * Lua-visible "init", which hands the whole Lua stack to the subclass's init so the subclass
	 * reads its own arguments.
	 */
	private class initFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "init";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			init(L);
			return 0;
		}
	}	
	
	private class registerAdsLoadedFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "registerAdsLoadedCallback";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			// If argument 1 is not a function, the exception is only printed, and whatever value
			// sits at index 1 is still referenced below.
			try {
				L.checkType(1, LuaType.FUNCTION);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// ref pops the top value, so argument 1 is copied to the top first. The integer key
			// ref returns is what the report methods later pass to rawGet.
			L.pushValue(1);
			adsLoadedCallback = L.ref(LuaState.REGISTRYINDEX);

			return 0;
		}
	}

	
	private class registerDidClickFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "registerDidClickCallback";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			try {
				L.checkType(1, LuaType.FUNCTION);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Same pattern as registerAdsLoadedCallback: copy argument 1 to the top, then store it
			// in the registry under a new key.
			L.pushValue(1);
			didClickCallback = L.ref(LuaState.REGISTRYINDEX);

			return 0;
		}
	}

	private class registerDidCloseFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "registerDidCloseCallback";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			try {
				L.checkType(1, LuaType.FUNCTION);
			} catch (Exception e) {
				e.printStackTrace();
			}

			L.pushValue(1);
			didCloseCallback = L.ref(LuaState.REGISTRYINDEX);

			return 0;
		}
	}

	
	private class registerWillBlockUIFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "registerWillBlockUICallback";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			try {
				L.checkType(1, LuaType.FUNCTION);
			} catch (Exception e) {
				e.printStackTrace();
			}


			L.pushValue(1);
			willBlockCallback = L.ref(LuaState.REGISTRYINDEX);
			return 0;
		}
	}

	
	private class showInterstitialFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "showInterstitial";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			showInterstitial(L);
			return 0;
		}
		
	}

	private class cacheInterstitialFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "cacheInterstitial";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			cacheInterstitial(L);
			return 0;
		}
	}


	private class interstitialEnabledFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "interstitialEnabled";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			// checkBoolean requires argument 1 to be a boolean. The flag is only stored here, and
			// subclasses read it through shouldDisplayInterstitial.
			canShowInterstitial = L.checkBoolean(1);
			return 0;
		}	
	}

	
	private class autorefreshEnabledFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "setAutorefresh";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			// Stored only, and read back by subclasses through isAutorefreshEnabled.
			autorefreshEnabled = L.checkBoolean(1);
			return 0;
		}	
	}
	
	private class showBannerFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "showBanner";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			showBanner(L);
			return 0;
		}
		
	}

	
	private class hideBannerFunction implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "hideBanner";
		}
	
		@Override
		public int invoke(LuaState L)
		{
			hideBanner();
			return 0;
		}
	}
	
	private boolean canShowInterstitial =false;
	/**
	 * Registry keys of the Lua callbacks. 0 means not registered, and every dispatched task tests
	 * for a value above zero before calling.
	 */
	private int adsLoadedCallback = 0;
	private int didClickCallback = 0;
	private int didCloseCallback = 0;
	private int willBlockCallback = 0;

	private boolean autorefreshEnabled = false;
	
	abstract protected void showInterstitial(LuaState L);
	abstract protected void showBanner(LuaState L);
	abstract protected void cacheInterstitial(LuaState L);
	abstract protected void init(LuaState L);
	abstract protected void hideBanner();
	
	//register functions on lua
	public void registerModule(String moduleName, LuaState L)
	{
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]
		{
			new initFunction(), new registerAdsLoadedFunction(), new registerDidClickFunction(), new registerDidCloseFunction(), new registerWillBlockUIFunction(),
			new showInterstitialFunction(), new cacheInterstitialFunction(), new interstitialEnabledFunction(),
			new showBannerFunction(), new hideBannerFunction(), new autorefreshEnabledFunction()
	
		};

		// register leaves the module table on the Lua stack, so pop(1) removes it and the caller's
		// stack stays balanced.
		L.register(moduleName, luaFunctions);
		L.pop(1);

	}
	
	
	/**
	 * The Lua callback receives (success, typeName), for example (true, TYPE_BANNER). The
	 * parameters are final so the anonymous task can capture them.
	 */
	protected final void reportAdsLoaded(final boolean success, final String typeName)
	{
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask()
		{			
			public void executeUsing(CoronaRuntime runtime)
			{
				if (adsLoadedCallback >0)
				{
					LuaState L =runtime.getLuaState();
					
					// rawGet pushes the stored function and then both arguments are pushed.
					// call(2, 0) consumes all three and discards any results, so Lua sees
					// callback(true, "banner").
					L.rawGet(LuaState.REGISTRYINDEX, adsLoadedCallback);
					L.pushBoolean(success);
					L.pushString(typeName);
					
					L.call(2, 0);
				}
			}
		});
	}

	
	protected final void reportDidClickEvent()
	{
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask()
		{			
			public void executeUsing(CoronaRuntime runtime)
			{
				if (didClickCallback >0)
				{
					LuaState L =runtime.getLuaState();
					
					L.rawGet(LuaState.REGISTRYINDEX, didClickCallback);
					
					L.call(0, 0);
				}
			}
		});
	}

	
	protected final void reportDidCloseEvent()
	{
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask()
		{			
			public void executeUsing(CoronaRuntime runtime)
			{
				if (didCloseCallback >0)
				{
					LuaState L =runtime.getLuaState();
					
					L.rawGet(LuaState.REGISTRYINDEX, didCloseCallback);
					
					L.call(0, 0);
				}
			}
		});
	}

	/**
	 * Returns the flag the Lua function "interstitialEnabled" last set. It is false until that
	 * function is called.
	 */
	protected final boolean shouldDisplayInterstitial()
	{
		return canShowInterstitial;
	}

	protected final boolean isAutorefreshEnabled()
	{
		return autorefreshEnabled;
	}

	/**
	 * Same effect as reportDidClickEvent: the registered click callback is called with no
	 * arguments on the runtime's Lua state.
	 */
	protected final void notifyClick()
	{
		
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask()
		{			
			public void executeUsing(CoronaRuntime runtime)
			{
				LuaState L = runtime.getLuaState();

				if(didClickCallback >0)
				{
					L.rawGet(LuaState.REGISTRYINDEX, didClickCallback);
					L.call(0, 0);
				}

			}
		});
	}

	/**
	 * Same effect as reportDidCloseEvent, calling the close callback with no arguments.
	 */
	protected final void notifyClose()
	{
		
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask()
		{			
			public void executeUsing(CoronaRuntime runtime)
			{
				LuaState L = runtime.getLuaState();

				if(didCloseCallback >0)
				{
					L.rawGet(LuaState.REGISTRYINDEX, didCloseCallback);
					L.call(0, 0);
				}

			}
		});
	}
	
	/**
	 * Not final, unlike the other notifiers, so a subclass may replace how the will-block event is
	 * delivered.
	 */
	protected void notifyWillBlockUI()
	{
		TPNTaskDispatcher.dispatchTask(new CoronaRuntimeTask()
		{			
			public void executeUsing(CoronaRuntime runtime)
			{
				if(willBlockCallback >0)
				{
					LuaState L = runtime.getLuaState();

					L.rawGet(LuaState.REGISTRYINDEX, willBlockCallback);
					L.call(0, 0);
			
				}
			}
		});
	}
}
